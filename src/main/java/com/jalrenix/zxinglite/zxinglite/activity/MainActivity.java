/*
 * Launcher screen that binds four bottom-bar radio buttons and wires three of them to start the
 * record, generate and setting screens. The scan button gets no listener; it is only checked again
 * each time this screen comes back to the front.
 */
package com.jalrenix.zxinglite.zxinglite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.jalrenix.zxinglite.zxinglite.R;

/**
 * Launcher screen. Its bottom bar opens the other top-level screens and stays beneath them, so the
 * record screen's scan button comes back here.
 */
public class MainActivity extends BaseActivity {

    /**
     * Bound in onCreate before initListeners runs, so the listeners and onResume can use them
     * without null checks.
     */
    private RadioButton radioButtonScan, radioButtonRecord, radioButtonFind, radioButtonSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        radioButtonScan = (RadioButton) findViewById(R.id.radio_scan);
        radioButtonRecord = (RadioButton) findViewById(R.id.radio_record);
        radioButtonFind = (RadioButton) findViewById(R.id.radio_find);
        radioButtonSetting = (RadioButton) findViewById(R.id.radio_setting);

        initListeners();
    }

    private void initListeners() {
        radioButtonRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts the screen without finishing this one, so back returns here and onResume
                // checks scan again.
                startActivity(new Intent(MainActivity.this, QrCodeRecordActivity.class));
            }
        });

        radioButtonFind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, QrCodeGenerateActivity.class));
            }
        });

        radioButtonSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, QrCodeSettingActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs after every return from a started screen, which until then leaves checked whichever
        // bar button the user tapped.
        super.onResume();
        // This screen is the "scan" entry of the bottom bar.
        radioButtonScan.setChecked(true);
    }
}
