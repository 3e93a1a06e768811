package com.dorvavo.magclonerreader.utils;

import android.util.Log;

/**
 * The app's log: one call per level, each with a tag and a message.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /** always: log it in release builds too; this build logs everything. */
    public static void debug(String tag, String message, boolean always) {
        debug(tag, message);
    }

    public static void info(String tag, String message, boolean always) {
        info(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
