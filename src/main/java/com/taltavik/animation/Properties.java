/*
 * Wraps a LinkedHashMap kept in insertion order. Its many getter, has and contains names are
 * aliases of get, getOrDefault and containsKey on the same map.
 */
package com.taltavik.animation;

import java.util.LinkedHashMap;

/**
 * The project's map: map attributes, named objects and asset caches. Keys keep the order they
 * were first put in. A missing key reads as null, or as the fallback where one is given.
 */
public final class Properties<K, V> {
    public final LinkedHashMap<K, V> items = new LinkedHashMap<K, V>();

    /**
     * Putting a key that is already present replaces its value but keeps its first position in
     * keys() and values().
     */
    public final void put(final K key, final V value) {
        this.items.put(key, value);
    }

    /**
     * A null result means either that the key is absent or that it was put with null; use
     * containsKey to tell them apart.
     */
    public final V get(final Object key) {
        return this.items.get(key);
    }

    public final V get(final Object key, final V fallback) {
        return this.getOrDefault(key, fallback);
    }

    public final V getOrDefault(final Object key, final V fallback) {
        // The fallback is used only when the key is absent. For example, put("a", null) followed
        // by getOrDefault("a", 5) gives null, not 5.
        return this.items.containsKey(key) ? this.items.get(key) : fallback;
    }

    public final V getProperty(final Object key) {
        return this.items.get(key);
    }

    public final V getProperty(final Object key, final V fallback) {
        return this.getOrDefault(key, fallback);
    }

    public final V getString(final Object key) {
        return this.items.get(key);
    }

    public final V getString(final Object key, final V fallback) {
        return this.getOrDefault(key, fallback);
    }

    public final V getOr(final Object key, final V fallback) {
        return this.getOrDefault(key, fallback);
    }

    public final V getEntity(final Object key) {
        return this.items.get(key);
    }

    public final boolean containsKey(final Object key) {
        return this.items.containsKey(key);
    }

    public final boolean contains(final Object key) {
        return this.items.containsKey(key);
    }

    public final boolean has(final Object key) {
        return this.items.containsKey(key);
    }

    public final boolean hasKey(final Object key) {
        return this.items.containsKey(key);
    }

    public final V remove(final Object key) {
        return this.items.remove(key);
    }

    /**
     * Returns a new array in insertion order; changing the array leaves the map unchanged.
     */
    public final Object[] keys() {
        return this.items.keySet().toArray();
    }

    public final Object[] values() {
        return this.items.values().toArray();
    }
}
