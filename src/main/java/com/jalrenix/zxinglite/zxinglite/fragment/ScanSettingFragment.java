/*
 * Shows a dialog of four switches, each bound to a boolean shared preference for volume, vibrate,
 * light and webview. onCreateView reads each stored value, passing false as the default, and sets
 * the switches before the listeners exist. Because the listeners are attached later in
 * onActivityCreated, those initial setChecked calls write nothing back. After that, each flip of a
 * switch is saved at once.
 */
package com.jalrenix.zxinglite.zxinglite.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.jalrenix.zxinglite.zxinglite.MyApplication;
import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.constant.PreferenceConstant;
import com.jalrenix.zxinglite.zxinglite.utils.SharedPreferenceUtils;

public class ScanSettingFragment extends DialogFragment {
    private View view;
    private Switch switchVolume, switchVibrate, switchLight, switchWebview;

    public static ScanSettingFragment newInstance() {
        Bundle args = new Bundle();
        ScanSettingFragment fragment = new ScanSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the dialog hosts the returned view.
        view = inflater.inflate(R.layout.fragment_scan_setting, null);

        switchVolume = (Switch) view.findViewById(R.id.open_volume);
        switchVibrate = (Switch) view.findViewById(R.id.open_vibrate);
        switchLight = (Switch) view.findViewById(R.id.open_light);
        switchWebview = (Switch) view.findViewById(R.id.open_webview);

        // initView runs here, before any listener is attached, so setting the switches does not
        // trigger a save.
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListeners();
    }

    private void initView() {
        // Each read passes false as the default and casts the result to boolean, so any entry
        // stored under these keys must be a boolean.
        boolean isOpenVolume = (boolean) SharedPreferenceUtils.get(MyApplication.mContext, PreferenceConstant.SETTING_OPEN_VOLUME, false);
        boolean isOpenVibrate = (boolean) SharedPreferenceUtils.get(MyApplication.mContext, PreferenceConstant.SETTING_OPEN_VIBRATE, false);
        boolean isOpenLight = (boolean) SharedPreferenceUtils.get(MyApplication.mContext, PreferenceConstant.SETTING_OPEN_LIGHT, false);
        boolean isOpenWebview = (boolean) SharedPreferenceUtils.get(MyApplication.mContext, PreferenceConstant.SETTING_OPEN_WEBVIEW, false);

        switchVolume.setChecked(isOpenVolume);
        switchVibrate.setChecked(isOpenVibrate);
        switchLight.setChecked(isOpenLight);
        switchWebview.setChecked(isOpenWebview);
    }

    /**
     * Each listener writes the new state under the same key that initView reads, so the next time
     * the dialog opens it shows that state.
     */
    private void initListeners() {
        switchVolume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtils.put(MyApplication.mContext, PreferenceConstant.SETTING_OPEN_VOLUME, isChecked);
            }
        });
        switchVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtils.put(MyApplication.mContext, PreferenceConstant.SETTING_OPEN_VIBRATE, isChecked);
            }
        });
        switchLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtils.put(MyApplication.mContext, PreferenceConstant.SETTING_OPEN_LIGHT, isChecked);
            }
        });
        switchWebview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtils.put(MyApplication.mContext, PreferenceConstant.SETTING_OPEN_WEBVIEW, isChecked);
            }
        });
    }
}
