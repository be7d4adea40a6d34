/*
 * Turns typed text into a QR code image and offers saving and sharing it. A tap on generate is
 * logged, skipped when CommonUtils reports a fast double click, and rejected with a toast when the
 * trimmed text is empty. Otherwise the text is encoded to a square 300 dp bitmap and shown, the
 * keyboard is hidden, the bitmap is written as temp.jpg under IMG_PATH, the save and share row is
 * shown and a type 2 record is inserted. Share sends that temp.jpg through a chooser. Save, from
 * the button or a long press on the image, passes the image view's drawing cache to
 * SaveImageUtils.
 */
package com.jalrenix.zxinglite.zxinglite.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.encoding.EncodingUtils;
import com.jalrenix.zxinglite.zxinglite.MyApplication;
import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.constant.Constants;
import com.jalrenix.zxinglite.zxinglite.db.DBManager;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.jalrenix.zxinglite.zxinglite.utils.CommonUtils;
import com.jalrenix.zxinglite.zxinglite.utils.SaveImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 二维码生成
 */
public class QrCodeCommonActivity extends BaseActivity {

    /**
     * Every file path here is built from this directory. Each generate overwrites the same
     * temp.jpg, and share later reads it.
     */
    private static String IMG_PATH = Constants.IMG_PATH;

    /**
     * 返回
     */
    private TextView backBtn;

    /**
     * 输入框
     */
    private EditText inputText;

    /**
     * 生成按钮
     */
    private Button generateBtn;

    //自定义toolbar
    private Toolbar toolbar;

    //二维码生成图片
    private ImageView generateImage;

    //保存 | 分享layout
    private LinearLayout saveShareLayout;

    //保存
    private Button saveLocalPicBtn;

    //分享
    private Button sharePicBtn;

    //操作数据记录
    private DBManager dbManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_common);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        backBtn = (TextView) findViewById(R.id.back_btn);
        inputText = (EditText) findViewById(R.id.input_text);
        generateBtn = (Button) findViewById(R.id.btn_generate);
        generateImage = (ImageView) findViewById(R.id.image_generate);
        saveShareLayout = (LinearLayout) findViewById(R.id.save_share_layout);
        saveLocalPicBtn = (Button) findViewById(R.id.save_local_pic);
        sharePicBtn = (Button) findViewById(R.id.share_pic);
        dbManager = new DBManager(this);

        // The directory is created before any generate can write temp.jpg into it; the result of
        // mkdirs is not checked.
        File path = new File(IMG_PATH);
        if (!path.exists()) {
            path.mkdirs();
        }
        initListeners();
    }

    private void initListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        generateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplication.mContext, "Generate Common Qr Code");
                // The analytics event is logged before the double-click check, so ignored taps are
                // counted too.
                if (!CommonUtils.isFastDoubleClick()) {
                    // The text is trimmed, so input made only of spaces counts as empty and no
                    // code is generated.
                    String content = inputText.getEditableText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(QrCodeCommonActivity.this, "请输入需要生成二维码的文字", Toast.LENGTH_SHORT).show();
                    } else {
                        generateQrCode(content);
                    }
                }
            }
        });

        generateImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MobclickAgent.onEvent(MyApplication.mContext, "Generate Common QrCode Long Press");
                saveLocalPic();
                // Returning true consumes the long press.
                return true;
            }
        });

        saveLocalPicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplication.mContext, "Save Common QrCode Local");
                saveLocalPic();
            }
        });

        sharePicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplication.mContext, "Share Common QrCode Local");
                // The chooser title is the simple class name of QrCodeSpecialActivity, the subject
                // is the app name, the body is empty, and the attachment is the temp.jpg that the
                // last generate wrote.
                String activity = QrCodeSpecialActivity.class.getSimpleName();
                String imgPath = IMG_PATH + File.separator + "temp.jpg";
                shareMsg(activity, getString(R.string.app_name), "", imgPath);
            }
        });
    }

    /**
     * 支持分享文本、图片功能实现
     *
     * @param activityTitle Activity的名字
     * @param msgTitle      消息标题
     * @param msgText       消息内容
     * @param imagePath     图片路径，不分享图片则传null
     */
    public void shareMsg(String activityTitle, String msgTitle, String msgText,
                         String imagePath) {
        // The MIME type depends on imagePath. An empty or null path gives text/plain. A path to an
        // existing regular file gives image/jpg with the file attached as a file Uri. A path that
        // is not an existing file sets no type and attaches nothing.
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (TextUtils.isEmpty(imagePath)) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imagePath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        // NEW_TASK is set on the inner send intent; the chooser wraps it and is started from this
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }

    private void saveLocalPic() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]{
                getResources().getString(R.string.save_picture)
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The drawing cache must be enabled before getDrawingCache is read. When it
                // returns null, nothing is saved and no message is shown.
                generateImage.setDrawingCacheEnabled(true);
                Bitmap bmp = generateImage.getDrawingCache();
                if (bmp != null) {
                    new SaveImageUtils(QrCodeCommonActivity.this, generateImage).execute(bmp);
                }
            }
        });
        builder.show();
    }

    private void generateQrCode(String content) {
        // 300 dp is converted to pixels for this screen and used for both width and height, so the
        // code is always square.
        int maxPixels = CommonUtils.dp2px(this, 300);
        // The fourth argument is passed as null.
        Bitmap bitmap = EncodingUtils.createQRCode(content, maxPixels, maxPixels, null);
        generateImage.setImageBitmap(bitmap);
        CommonUtils.hideSoftKeyBoardActivity(this);
        // The same file name as the share button, so sharing always sends the most recently
        // generated code.
        String filePath = IMG_PATH + File.separator + "temp.jpg";
        saveTempBitmap(filePath, bitmap);
        saveShareLayout.setVisibility(View.VISIBLE);
        // The record is written after the image is shown; type 2 and an empty path are stored as
        // given.
        saveOperationRecord(content);
    }


    private void saveOperationRecord(String content) {
        if (dbManager != null) {
            QrCodeScan qrCodeScan = new QrCodeScan();
            qrCodeScan.setName(content.trim());
            qrCodeScan.setTime(CommonUtils.getStringDate());
            qrCodeScan.setPath("");
            qrCodeScan.setType(2);
            dbManager.insert(qrCodeScan);
        }
    }

    /**
     * 保存临时文件
     *
     * @param path
     * @param bitmap
     */
    public void saveTempBitmap(String path, Bitmap bitmap) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
