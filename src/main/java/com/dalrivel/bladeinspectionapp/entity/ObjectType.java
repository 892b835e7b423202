/*
 * Lists the three object kinds: location, equipment and material.
 */
package com.dalrivel.bladeinspectionapp.entity;

public enum ObjectType {
    LOCATION, EQUIPMENT, MATERIAL;
}
