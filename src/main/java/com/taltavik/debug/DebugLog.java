/*
 * Finishes any active screen recording, then logs the value as info.
 */
package com.taltavik.debug;

public final class DebugLog {
    public static void log(String value) {
        if(ScreenRecorder.isRecording())
            ScreenRecorder.finishVideo();
        Logger.info(value);
    }
}
