/*
 * Checks that LogUtils writes to the Android log only while Config.isDebug is true, reading output
 * that Robolectric's ShadowLog captures.
 */
package com.jalrenix.zxinglite.zxinglite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrenix.zxinglite.zxinglite.constant.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @After
    public void releaseMode() {
        Config.isDebug = false;
    }

    @Test
    public void logsOnlyInDebug() {
        LogUtils.e("ZXingLite", "hidden");
        // Before the flag is set, even an error-level call logs nothing.
        assertTrue(ShadowLog.getLogsForTag("ZXingLite").isEmpty());

        Config.isDebug = true;
        LogUtils.d("ZXingLite", "shown");
        assertEquals("shown", ShadowLog.getLogsForTag("ZXingLite").get(0).msg);
    }
}
