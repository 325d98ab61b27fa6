/*
 * Thin generic list over a LinkedList, giving indexed get, insert, set and removal plus search and
 * size. add puts elements into overflow instead while useOverflow is set; every other method works
 * on items alone.
 */
package com.taltavik.animation;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ObjectList2<T> {
    /**
     * Indexed calls walk the linked list, so get, set, insert and removeAt take time in proportion
     * to the index.
     */
    public LinkedList<T> items;
    public ArrayList<T> overflow;
    public boolean useOverflow;

    public ObjectList2() {
        this.items = new LinkedList<T>();
        this.useOverflow = false;
    }

    public final void add(final T o) {
        if (this.useOverflow) {
            this.overflow.add(o);
        }
        else {
            this.items.add(o);
        }
    }

    public final T get(final int n) {
        return this.items.get(n);
    }

    public final void insert(final int n, final T o) {
        this.items.add(n, o);
    }

    public final void remove(final T o) {
        this.items.remove(o);
    }

    public final void removeAt(final int n) {
        this.items.remove(n);
    }

    public final int size() {
        return this.items.size();
    }

    public final int indexOf(final T o) {
        return this.items.indexOf(o);
    }

    @Override
    public final String toString() {
        return this.items.toString();
    }

    public final void set(final int n, final T o) {
        this.items.set(n, o);
    }
}
