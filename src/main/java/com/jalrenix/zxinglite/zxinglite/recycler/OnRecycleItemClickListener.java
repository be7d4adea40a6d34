package com.jalrenix.zxinglite.zxinglite.recycler;

import android.view.View;

/**
 * Click callback of the barcode list rows, given the row's position.
 */
public interface OnRecycleItemClickListener {
    void onItemClickListener(View view, int position);
}
