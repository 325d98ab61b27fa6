package com.google.android.gms.common.internal;

/**
 * Stand-in for Google Play services' internal precondition check (not served), under its shrunk
 * name: a(state, message) throws when state is false.
 */
public final class zzac {
    private zzac() {
    }

    public static void a(boolean state, Object message) {
        if (!state) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
