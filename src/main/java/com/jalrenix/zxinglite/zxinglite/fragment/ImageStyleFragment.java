/*
 * Shows a dialog whose grid is built from one bitmap passed in the arguments bundle, and reports
 * which cell the user taps. newInstance stores the bundle. onCreateView reads the bitmap and index
 * from it and hands the bitmap to the grid's adapter. onActivityCreated then attaches a click
 * handler that sends the tapped position and that cell's bitmap to the registered callback and
 * closes the dialog. setCallback must be called before a tap for the result to arrive; without it
 * the dialog just closes.
 */
package com.jalrenix.zxinglite.zxinglite.fragment;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.adapter.SvgImagesAdapter;
import com.meg7.widget.CustomShapeSquareImageView;

/**
 * Qrcode Style Fragment
 */
public class ImageStyleFragment extends DialogFragment{

    /**
     * Argument keys: callers put a Parcelable Bitmap under PARAM_BITMAP and an int under
     * PARAM_INDEX into the bundle given to newInstance.
     */
    public static final String PARAM_BITMAP = "bitmap";
    public static final String PARAM_INDEX = "index";
    private View view;
    private Bitmap bitmap;
    private int index;
    private GridView gridView;
    private SvgImagesAdapter svgImagesAdapter;
    private ClickCallback clickCallback;

    public static ImageStyleFragment newInstance(Bundle bundle) {
        ImageStyleFragment imageStyleFragment = new ImageStyleFragment();
        imageStyleFragment.setArguments(bundle);
        return imageStyleFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_image_style, null);
        // Bundle.getInt yields 0 when no index was supplied.
        index = getArguments().getInt(PARAM_INDEX);
        bitmap = getArguments().getParcelable(PARAM_BITMAP);
        gridView = (GridView) view.findViewById(R.id.gridview);
        svgImagesAdapter = new SvgImagesAdapter(getActivity());
        svgImagesAdapter.setImageBitmap(bitmap);
        gridView.setAdapter(svgImagesAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickCallback != null){
                    // The cast requires every grid cell view to be a CustomShapeSquareImageView.
                    // The bitmap sent is the one the tapped cell holds.
                    clickCallback.onCallback(position, ((CustomShapeSquareImageView)view).getBitmap());
                }
                // Runs whether or not a callback was registered.
                dismiss();
            }
        });
    }

    /**
     * Receives the tapped grid position and the bitmap of that cell.
     */
    public interface ClickCallback {
        void onCallback(int position, Bitmap bitmap);
    }

    public void setCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

}
