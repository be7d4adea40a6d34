/*
 * Takes trimmed text, encodes it as a square QR bitmap 300 dp wide, shows it, writes it to the
 * shared temp JPEG and stores a type-2 record. The plain bitmap stays in qrcodeBitmap. A style
 * picked in ImageStyleFragment comes back as a mask that shapeBitmap applies to that plain bitmap,
 * so styles replace each other rather than stack. A long press on the image offers saving what the
 * view shows or sharing the temp file.
 */
package com.jalrenix.zxinglite.zxinglite.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.encoding.EncodingUtils;
import com.jalrenix.zxinglite.zxinglite.MyApplication;
import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.constant.Constants;
import com.jalrenix.zxinglite.zxinglite.db.DBManager;
import com.jalrenix.zxinglite.zxinglite.fragment.ImageStyleFragment;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.jalrenix.zxinglite.zxinglite.utils.CommonUtils;
import com.jalrenix.zxinglite.zxinglite.utils.SaveImageUtils;
import com.jalrenix.zxinglite.zxinglite.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 特殊二维码生成: the code can be shown in a style picked in ImageStyleFragment, or made with a
 * picture in QrCodeSpecialPicActivity.
 */
public class QrCodeSpecialActivity extends BaseActivity {

    private TextView backBtn;
    private EditText inputText;
    private Button generateBtn;
    private ImageView generateImage;
    //样式
    private Button styleBtn;
    //图片二维码
    private Button picBtn;

    //生成的二维码（未加样式）
    private Bitmap qrcodeBitmap;
    //当前样式
    private int styleIndex;

    private DBManager dbManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_special);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        backBtn = (TextView) findViewById(R.id.back_btn);
        inputText = (EditText) findViewById(R.id.input_text);
        generateBtn = (Button) findViewById(R.id.btn_generate);
        generateImage = (ImageView) findViewById(R.id.image_generate);
        styleBtn = (Button) findViewById(R.id.btn_style);
        picBtn = (Button) findViewById(R.id.btn_pic);
        dbManager = new DBManager(this);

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
                // Logged before the double-click check, so even rejected taps are counted.
                MobclickAgent.onEvent(MyApplication.mContext, "Generate Special Qr Code");
                // Ignores a tap that comes under 500 ms after the last accepted one, so a double
                // tap cannot make two records.
                if (!CommonUtils.isFastDoubleClick()) {
                    // Trimmed first, so whitespace-only input counts as empty and "  hi " is
                    // encoded and recorded as "hi".
                    String content = inputText.getEditableText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(QrCodeSpecialActivity.this, "请输入需要生成二维码的文字", Toast.LENGTH_SHORT).show();
                    } else {
                        generateQrCode(content);
                    }
                }
            }
        });

        styleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Hands over the unstyled bitmap, so previews always start from the plain code,
                // and the current style index, which is 0 after each new generate.
                bundle.putParcelable(ImageStyleFragment.PARAM_BITMAP, qrcodeBitmap);
                bundle.putInt(ImageStyleFragment.PARAM_INDEX, styleIndex);
                ImageStyleFragment imageStyleFragment = ImageStyleFragment.newInstance(bundle);
                imageStyleFragment.setCallback(new ImageStyleFragment.ClickCallback() {
                    @Override
                    public void onCallback(int position, Bitmap bitmap) {
                        // Remembered so the next opening of the dialog is given this position.
                        styleIndex = position;
                        // The callback's bitmap is used only as a mask over the stored plain code,
                        // so picking circle and then rectangle gives a rectangle, not both shapes.
                        showQrCode(shapeBitmap(qrcodeBitmap, bitmap));
                    }
                });
                imageStyleFragment.show(getFragmentManager(), ImageStyleFragment.class.getSimpleName());
            }
        });

        picBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picture-code screen on top; this one stays underneath with its code.
                startActivity(new Intent(QrCodeSpecialActivity.this, QrCodeSpecialPicActivity.class));
            }
        });

        generateImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveLocalPic();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    private void generateQrCode(String content) {
        // Density-scaled square size; at density 2.0, 300 dp gives (int)(600 + 0.5) = 600 px.
        int maxPixels = CommonUtils.dp2px(this, 300);
        qrcodeBitmap = EncodingUtils.createQRCode(content, maxPixels, maxPixels, null);
        // A new code drops any earlier style, matching the unstyled bitmap now on screen.
        styleIndex = 0;
        showQrCode(qrcodeBitmap);
        CommonUtils.hideSoftKeyBoardActivity(this);
        styleBtn.setVisibility(View.VISIBLE);

        // Type 2 marks a generated code; the path is set to the empty string rather than left
        // null.
        QrCodeScan qrCodeScan = new QrCodeScan();
        qrCodeScan.setName(content);
        qrCodeScan.setTime(CommonUtils.getStringDate());
        qrCodeScan.setPath("");
        qrCodeScan.setType(2);
        dbManager.insert(qrCodeScan);
    }

    /**
     * Shows the code and keeps it in the temp file that sharing sends.
     */
    private void showQrCode(Bitmap bitmap) {
        generateImage.setImageBitmap(bitmap);
        // Rewritten on every show, so the temp file always matches the last code displayed, styled
        // or not.
        Utils.saveTempBitmap(Constants.IMG_PATH + File.separator + "temp.jpg", bitmap);
    }

    /**
     * The code cut to the shape of the style's mask.
     */
    private Bitmap shapeBitmap(Bitmap source, Bitmap mask) {
        // Same size as the code, and ARGB_8888 so it can hold transparent pixels.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The mask is drawn first, stretched to the code's size so the shapes line up whatever the
        // mask's own size.
        canvas.drawBitmap(Bitmap.createScaledBitmap(mask, source.getWidth(), source.getHeight(), true), 0, 0, null);
        Paint paint = new Paint();
        // SRC_IN keeps each code pixel only where the mask is drawn, scaled by the mask's alpha.
        // Where the mask is fully transparent, such as a corner outside a circle, the result pixel
        // has alpha 0.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    private void saveLocalPic() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = {getString(R.string.qrcode_special_save_pic), getString(R.string.qrcode_special_share_pic)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Saves the view's drawing cache, which is the image as displayed rather than
                    // qrcodeBitmap itself; nothing is saved if the cache comes back null.
                    generateImage.setDrawingCacheEnabled(true);
                    Bitmap bmp = generateImage.getDrawingCache();
                    if (bmp != null) {
                        new SaveImageUtils(QrCodeSpecialActivity.this, generateImage).execute(bmp);
                    }
                } else {
                    // Sharing sends the temp file written by showQrCode, not the drawing cache.
                    shareMsg(QrCodeSpecialActivity.class.getSimpleName(), getString(R.string.app_name),
                            Constants.IMG_PATH + File.separator + "temp.jpg");
                }
            }
        });
        builder.show();
    }

    /**
     * 分享图片
     */
    private void shareMsg(String activityTitle, String msgTitle, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        // The file goes in as a file URI. The chooser's title is the activity's simple class name,
        // and the app name is sent as the subject.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }
}
