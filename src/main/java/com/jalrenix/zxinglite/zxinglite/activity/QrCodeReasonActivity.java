/*
 * Shows one fixed layout, activity_qrcode_reason, and holds no state or listeners of its own.
 */
package com.jalrenix.zxinglite.zxinglite.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalrenix.zxinglite.zxinglite.R;

public class QrCodeReasonActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_reason);
    }
}
