/*
 * Writes the first bitmap passed to execute as a JPEG into Constants.IMG_PATH on a background
 * thread. It then shows the result message as a toast on the UI thread and turns off the image
 * view's drawing cache.
 */
package com.jalrenix.zxinglite.zxinglite.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 保存图片辅助类
 */
public class SaveImageUtils extends AsyncTask<Bitmap, Void, String> {

    private ImageView mImageView;
    private Activity mActivity;

    /**
     * Static and shared by all instances; each run overwrites it with its file path, and the path
     * is set before the write is attempted.
     */
    public static String imageFilePath;


    public SaveImageUtils(Activity activity, ImageView imageView) {
        this.mImageView = imageView;
        this.mActivity = activity;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        FileOutputStream out = null;
        // Returned unchanged if any step below throws, so the toast reports failure.
        String message = mActivity.getResources().getString(R.string.save_picture_failed);
        try {
            File file = new File(Constants.IMG_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }

            // The file name is the current time in milliseconds plus ".jpg".
            String fileName = String.valueOf(new Date().getTime());
            imageFilePath = file.getAbsolutePath() + File.separator + fileName + ".jpg";

            File mImgFile = new File(file.getAbsolutePath(), fileName + ".jpg");
            out = new FileOutputStream(mImgFile);
            Bitmap image = bitmaps[0];
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();
            // The success message is formatted with the directory path, not the full file path.
            message = mActivity.getResources().getString(R.string.save_picture_success, file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the stream when an exception skipped the close above.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return message;
    }

    @Override
    protected void onPostExecute(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT)
                .show();

        // The image view may be null, in which case only the toast is shown.
        if (mImageView != null) {
            mImageView.setDrawingCacheEnabled(false);
        }
    }
}
