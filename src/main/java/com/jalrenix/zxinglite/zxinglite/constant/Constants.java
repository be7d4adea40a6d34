package com.jalrenix.zxinglite.zxinglite.constant;

import com.jalrenix.zxinglite.zxinglite.utils.CommonUtils;

import java.io.File;

public class Constants {

    /**
     * Folder for saved pictures, temp files and exports.
     */
    public static final String IMG_PATH = CommonUtils.getSDPath() + File.separator + "ZXingLite";

}
