/*
 * Builds one detail fragment per record in the "recordList" extra and pages them with
 * ViewPagerFragmentAdapter. Each fragment gets its index, the list size and the record itself as
 * arguments. The toolbar's up arrow closes the screen.
 */
package com.jalrenix.zxinglite.zxinglite.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.fragment.QrCodeRecordDetailFragment;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.jalrenix.zxinglite.zxinglite.widget.ViewPagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over the "recordList" extra, one detail page per record, opened at "position".
 */
public class QrCodeRecordDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_record_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The extra must be present, because its size() is read without a guard in the loop below.
        ArrayList<QrCodeScan> recordList = getIntent().getParcelableArrayListExtra("recordList");
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < recordList.size(); i++) {
            QrCodeRecordDetailFragment fragment = QrCodeRecordDetailFragment.newInstance();
            // Writes into the bundle newInstance returned, so that method must give each fragment
            // a non-null arguments bundle. Example: three records make pages with index 0, 1 and
            // 2, each with total 3.
            fragment.getArguments().putInt("qrcode_index", i);
            fragment.getArguments().putInt("qrcode_total", recordList.size());
            fragment.getArguments().putParcelable("qrcode_scan", recordList.get(i));
            fragmentList.add(fragment);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList));
        // Called after setAdapter so there are pages to move to; a missing "position" opens the
        // first page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow just finishes the screen; the item still goes on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
