/*
 * Holds one queued move: the target object, the reference object and a signed offset.
 */
package com.taltavik.cache;

final class DrawOrderChange {
    public GameObject target;
    public GameObject reference;
    public int offset;
}
