/*
 * Static helpers for the storage path, click debouncing, dp conversion, keyboard hiding,
 * timestamps and folder creation. Only isFastDoubleClick keeps state, in lastClickTime, which
 * every caller in the process shares.
 */
package com.jalrenix.zxinglite.zxinglite.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    private static long lastClickTime;

    /**
     * 外部存储根目录
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * True when a click comes less than 500 ms after the last one that was let through.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        long timeD = time - lastClickTime;
        // Example: a click let through at 1000 ms, then taps at 1300 ms (rejected, stored time
        // kept) and 1600 ms (600 ms later, let through). A gap of 0 also passes.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: density 1.5 and 301 dp give 451.5 + 0.5 = 452.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void hideSoftKeyBoardActivity(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDate() {
        // Formatted in the device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static void makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
