/*
 * Menu screen for the generate features: the back text finishes it, and each of four tiles starts
 * its own activity, in order the plain generator, the special generator, QrCodeReasonActivity and
 * QrCodeSettingActivity. Only the first two log an analytics event before starting their activity.
 * Every tile opens its screen with a bare Intent that carries no extras, and this screen stays on
 * the back stack underneath it.
 */
package com.jalrenix.zxinglite.zxinglite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrenix.zxinglite.zxinglite.MyApplication;
import com.jalrenix.zxinglite.zxinglite.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 二维码生成
 */
public class QrCodeGenerateActivity extends BaseActivity {

    //普通二维码生成
    private LinearLayout imageLayout1;
    //特殊二维码生成
    private LinearLayout imageLayout2;
    //生成原理
    private LinearLayout imageLayout3;
    //设置
    private LinearLayout imageLayout4;

    /**
     * A TextView used as the back control; clicking it finishes this screen.
     */
    private TextView backBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_generate);

        imageLayout1 = (LinearLayout) findViewById(R.id.image_layout1);
        imageLayout2 = (LinearLayout) findViewById(R.id.image_layout2);
        imageLayout3 = (LinearLayout) findViewById(R.id.image_layout3);
        imageLayout4 = (LinearLayout) findViewById(R.id.image_layout4);

        backBtn = (TextView) findViewById(R.id.back_btn);

        initListeners();
    }

    /**
     * Each click handler builds a fresh intent per tap and does not finish this activity, so
     * pressing back from the opened screen returns here.
     */
    private void initListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged before the activity is started.
                MobclickAgent.onEvent(MyApplication.mContext, "Generate Common Qr Code entrance");
                Intent intent = new Intent(QrCodeGenerateActivity.this, QrCodeCommonActivity.class);
                startActivity(intent);
            }
        });
        imageLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplication.mContext, "Generate Special Qr Code entrance");
                Intent intent = new Intent(QrCodeGenerateActivity.this, QrCodeSpecialActivity.class);
                startActivity(intent);
            }
        });
        // No analytics event is logged for this tile or the next one.
        imageLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QrCodeGenerateActivity.this, QrCodeReasonActivity.class);
                startActivity(intent);
            }
        });

        imageLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QrCodeGenerateActivity.this, QrCodeSettingActivity.class);
                startActivity(intent);
            }
        });
    }
}
