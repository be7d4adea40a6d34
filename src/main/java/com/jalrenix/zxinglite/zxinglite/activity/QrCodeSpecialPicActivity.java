/*
 * Builds a QR code from the typed text, using the bundled launcher drawable as the picture
 * argument, and shows it in the image view. onCreate binds the views and then attaches the
 * listeners. The choose and confirm buttons run the same steps: read and trim the text, decode the
 * drawable, encode a square code, display it and hide the keyboard. The generate button forwards
 * to the confirm button, so all three buttons end in the same result. Each handler does nothing
 * while the fast-double-click check reports a repeat tap.
 */
package com.jalrenix.zxinglite.zxinglite.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.encoding.EncodingUtils;
import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.utils.CommonUtils;

public class QrCodeSpecialPicActivity extends BaseActivity {

    private EditText inputText;
    private Button chooseBtn; //特殊照片选择

    private Button generateBtn; //生成
    private ImageView generateImage;
    private Button confirmBtn; //确认

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_special_pic);

        inputText = (EditText) findViewById(R.id.input_text);
        generateBtn = (Button) findViewById(R.id.btn_generate);
        generateImage = (ImageView) findViewById(R.id.image_generate);

        chooseBtn = (Button) findViewById(R.id.choose_pic);
        confirmBtn = (Button) findViewById(R.id.confirm_pic);

        // Must run after the findViewById calls, because the listeners are attached to those
        // fields and would hit null buttons if called earlier.
        initListeners();
    }

    private void initListeners() {
        chooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    String text = inputText.getEditableText().toString().trim();
                    // The drawable is decoded again on every accepted click and handed to
                    // createQRCode as its picture argument.
                    Bitmap bitMap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    // One value serves as both width and height, so the generated bitmap is
                    // square.
                    int size = CommonUtils.dp2px(QrCodeSpecialPicActivity.this, 300);
                    Bitmap qrcodeBitmap = EncodingUtils.createQRCode(text, size, size, bitMap);
                    generateImage.setImageBitmap(qrcodeBitmap);
                    CommonUtils.hideSoftKeyBoardActivity(QrCodeSpecialPicActivity.this);
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    String text = inputText.getEditableText().toString().trim();
                    Bitmap bitMap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    int size = CommonUtils.dp2px(QrCodeSpecialPicActivity.this, 300);
                    Bitmap qrcodeBitmap = EncodingUtils.createQRCode(text, size, size, bitMap);
                    generateImage.setImageBitmap(qrcodeBitmap);
                    CommonUtils.hideSoftKeyBoardActivity(QrCodeSpecialPicActivity.this);
                }
            }
        });

        // The generate button takes the confirm button's steps.
        generateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the confirm listener, including its double-click check, so a
                // quick repeat tap here is dropped as well.
                confirmBtn.performClick();
            }
        });
    }

}
