/*
 * Loads the same-record switch from the default preferences on create and writes it back on every
 * toggle. A text view opens the scan-settings dialog, and the back text closes the screen.
 */
package com.jalrenix.zxinglite.zxinglite.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.jalrenix.zxinglite.zxinglite.MyApplication;
import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.constant.PreferenceConstant;
import com.jalrenix.zxinglite.zxinglite.fragment.ScanSettingFragment;
import com.jalrenix.zxinglite.zxinglite.utils.SharedPreferenceUtils;

/**
 * 设置
 */
public class QrCodeSettingActivity extends BaseActivity {

    private TextView backBtn;

    /**
     * Whether scanning or generating the same code again adds a new record (read by DBManager.insert).
     */
    private Switch switchSameRecord;

    /**
     * Opens the scan settings dialog.
     */
    private TextView scanSettingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_setting);

        backBtn = (TextView) findViewById(R.id.back_btn);
        switchSameRecord = (Switch) findViewById(R.id.same_record_create);
        scanSettingView = (TextView) findViewById(R.id.scan_setting);

        // The cast holds because a Boolean default makes SharedPreferenceUtils.get use getBoolean;
        // an absent key reads as off.
        boolean isSameRecordCreate = (boolean) SharedPreferenceUtils.get(MyApplication.mContext, PreferenceConstant.SETTING_SAME_RECORD_CREATE, false);
        // Set before initListeners attaches the change listener, so loading the stored state does
        // not write it straight back.
        switchSameRecord.setChecked(isSameRecordCreate);
        initListeners();
    }

    private void initListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        switchSameRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored through the application context on each toggle, with no separate save
                // step when leaving.
                SharedPreferenceUtils.put(MyApplication.mContext, PreferenceConstant.SETTING_SAME_RECORD_CREATE, isChecked);
            }
        });

        scanSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the platform fragment manager and the class's simple name as tag, which is
                // how the shown dialog can later be found.
                ScanSettingFragment.newInstance().show(getFragmentManager(), ScanSettingFragment.class.getSimpleName());
            }
        });
    }
}
