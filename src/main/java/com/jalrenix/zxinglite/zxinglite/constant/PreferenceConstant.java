/*
 * Names the shared-preference keys for the settings screen and a scan-type key whose values are
 * the ints 1 and 2.
 */
package com.jalrenix.zxinglite.zxinglite.constant;

public class PreferenceConstant {

    // 设置页面
    public static final String SETTING_OPEN_VOLUME = "SETTING_OPEN_VOLUME";
    public static final String SETTING_OPEN_VIBRATE = "SETTING_OPEN_VIBRATE";
    public static final String SETTING_OPEN_LIGHT = "SETTING_OPEN_LIGHT";
    /**
     * Read by DBManager.insert with default false; false makes each insert first delete earlier
     * rows with the same trimmed name.
     */
    public static final String SETTING_SAME_RECORD_CREATE = "SETTING_SAME_RECORD_CREATE";
    public static final String SETTING_OPEN_WEBVIEW = "SETTING_OPEN_WEBVIEW";

    public static final String REDITECT_SCAN_TYPE = "REDITECT_SCAN_TYPE";
    /**
     * Possible values stored under REDITECT_SCAN_TYPE.
     */
    public static final int REDITECT_SCAN_DEFAULT = 1;
    public static final int REDITECT_SCAN_WECHAT = 2;

}
