/*
 * Wraps an ArrayList and forwards each method to items, so callers can go through either the
 * wrapper or the list.
 */
package com.taltavik.animation;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The project's list: a thin wrapper over its public backing list, items, which callers read and
 * clear directly.
 */
public final class ObjectList<T> {
    public final ArrayList<T> items;

    public ObjectList() {
        this.items = new ArrayList<T>();
    }

    public ObjectList(final int capacity) {
        this.items = new ArrayList<T>(capacity);
    }

    /**
     * The array is copied into a growable ArrayList, so later changes to one do not affect the
     * other.
     */
    public ObjectList(final T[] elements) {
        this.items = new ArrayList<T>(Arrays.asList(elements));
    }

    public final void add(final T o) {
        this.items.add(o);
    }

    public final T get(final int n) {
        return this.items.get(n);
    }

    public final void remove(final T o) {
        this.items.remove(o);
    }

    /**
     * With T as Integer, remove(3) picks this index overload, because an int needs no boxing; use
     * Integer.valueOf(3) to remove by value. removeAt does the same without that ambiguity.
     */
    public final void remove(final int n) {
        this.items.remove(n);
    }

    public final void removeAt(final int n) {
        this.items.remove(n);
    }

    public final boolean contains(final T o) {
        return this.items.contains(o);
    }

    public final int indexOf(final T o) {
        return this.items.indexOf(o);
    }

    public final int size() {
        return this.items.size();
    }

    @Override
    public final String toString() {
        return this.items.toString();
    }
}
