package com.belmevik.library.utils;

import android.util.Log;

/**
 * Static log helpers of the library: every call goes to {@link android.util.Log} under the given tag.
 */
public class Logger {

    private Logger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }
}
