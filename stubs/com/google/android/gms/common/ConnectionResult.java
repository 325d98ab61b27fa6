package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result (not served); c() is the error code.
 */
public class ConnectionResult {
    /**
     * Play services are not on this device.
     */
    public static final int SERVICE_MISSING = 1;
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int c() {
        return errorCode;
    }
}
