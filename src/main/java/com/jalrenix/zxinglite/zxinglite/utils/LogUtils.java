/*
 * Forwards each message to android.util.Log at the matching level, but only while Config.isDebug
 * is true; otherwise every call does nothing.
 */
package com.jalrenix.zxinglite.zxinglite.utils;

import android.util.Log;

import com.jalrenix.zxinglite.zxinglite.constant.Config;

public class LogUtils {
    public static void v(String tag, String message) {
        if (Config.isDebug) {
            Log.v(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (Config.isDebug) {
            Log.i(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (Config.isDebug) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (Config.isDebug) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (Config.isDebug) {
            Log.e(tag, message);
        }
    }
}
