/*
 * Supplies the style grid: one freshly built shape view per SHAPES entry, each showing the same
 * bitmap set through setImageBitmap.
 */
package com.jalrenix.zxinglite.zxinglite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meg7.widget.CustomShapeImageView;
import com.meg7.widget.CustomShapeSquareImageView;

/**
 * The styles of ImageStyleFragment: the bitmap given, shown in each of the library's shapes that
 * need no art.
 */
public class SvgImagesAdapter extends BaseAdapter {

    /**
     * This order fixes the positions the grid reports: 0 is the circle and 1 the rectangle, so
     * getCount is 2.
     */
    private static final int[] SHAPES = {CustomShapeImageView.Shape.CIRCLE, CustomShapeImageView.Shape.RECTANGLE};

    private Context mContext;
    private Bitmap bitmap;

    public SvgImagesAdapter(Context context) {
        this.mContext = context;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getCount() {
        return SHAPES.length;
    }

    @Override
    public Object getItem(int position) {
        return SHAPES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is unused, so each cell always carries
        // the current bitmap. That bitmap is null until setImageBitmap runs.
        CustomShapeSquareImageView imageView = new CustomShapeSquareImageView(mContext, 0, SHAPES[position], 0);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }
}
