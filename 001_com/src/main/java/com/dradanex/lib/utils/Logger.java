/*
 * Wraps android.util.Log in short static methods under one default tag or a tag the caller passes.
 * String.valueOf turns a null message into "null" before it reaches Log.
 */
package com.dradanex.lib.utils;

import android.util.Log;

/**
 * The app's log: every part writes through here under one tag, or the tag it gives.
 */
public class Logger {
    private static final String TAG = "mall";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * A Throwable is logged with its stack trace; any other object, null included, is logged only
     * as its string form.
     */
    public static void e(Object error) {
        if (error instanceof Throwable) {
            Log.e(TAG, String.valueOf(error), (Throwable) error);
        } else {
            Log.e(TAG, String.valueOf(error));
        }
    }
}
