package com.taltavik.platform;

import java.util.Hashtable;

/**
 * Named values: the configuration handed to GameContext, the parameters of an analytics event or
 * of an ad request.
 */
public final class EventParams {
    public Hashtable<Object, Object> values = new Hashtable<Object, Object>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public Object get(Object key) {
        return values.get(key);
    }

    public Object[] keys() {
        return values.keySet().toArray();
    }
}
