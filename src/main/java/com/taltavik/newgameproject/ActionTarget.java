/*
 * Pairs an object name and property with the two values a switch writes.
 */
package com.taltavik.newgameproject;

public final class ActionTarget {
    String objectName;
    String propertyName;
    float onValue;
    float offValue;
}
