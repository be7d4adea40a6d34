package com.jalrenix.zxinglite.zxinglite.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

    /**
     * Writes the bitmap as a JPEG to path, replacing any file there and making its folder first.
     */
    public static void saveTempBitmap(String path, Bitmap bitmap) {
        File f = new File(path);
        CommonUtils.makeDir(f.getParentFile());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
