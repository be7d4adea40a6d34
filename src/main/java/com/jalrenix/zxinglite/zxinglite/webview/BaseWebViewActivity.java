/*
 * Activity whose onCreate only delegates to AppCompatActivity, adding no behaviour of its own.
 */
package com.jalrenix.zxinglite.zxinglite.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
