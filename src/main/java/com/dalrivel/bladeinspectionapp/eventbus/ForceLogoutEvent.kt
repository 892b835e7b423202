/*
 * Declares an empty class whose instances carry no data, only their type.
 */
package com.dalrivel.bladeinspectionapp.eventbus

class ForceLogoutEvent
