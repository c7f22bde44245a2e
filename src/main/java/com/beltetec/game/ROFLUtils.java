/*
 * Static logging helpers: debug messages are dropped; errors go to Android's error log.
 */
package com.beltetec.game;

import android.util.Log;

public class ROFLUtils {
    public static void debugLog(String message) {
        // Debug logging is disabled.
    }

    public static void errorLog(String message) {
        Log.e("*ERROR*The Edge: Origion", ": " + message);
    }
}
