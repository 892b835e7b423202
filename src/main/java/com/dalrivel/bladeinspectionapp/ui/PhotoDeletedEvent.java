/*
 * An empty package-private type whose instances carry no data.
 */
package com.dalrivel.bladeinspectionapp.ui;

class PhotoDeletedEvent {
    PhotoDeletedEvent() {
    }
}
