/*
 * Holds the views of one summary card and fills them from an entity: name, barcode, shop and
 * e-shop counts, and price range, each after a label resource. Card clicks report the holder's
 * position to the listener given at construction.
 */
package com.jalrenix.zxinglite.zxinglite.recycler;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.model.BarCodeEntity;

public class LinearRecyclerSummaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView nameText;
    public TextView barcodeText;
    public TextView shopNumText;
    public TextView eshopNumText;
    public TextView intervalText;
    private Context mContext;
    private CardView cardView;
    private OnRecycleItemClickListener mOnRecycleItemClickListener;

    public LinearRecyclerSummaryViewHolder(Context context, View itemView, OnRecycleItemClickListener onRecycleItemClickListener) {
        super(itemView);
        mContext = context;
        cardView = (CardView) itemView.findViewById(R.id.cardview);
        nameText = (TextView) itemView.findViewById(R.id.name);
        barcodeText = (TextView) itemView.findViewById(R.id.barcode);
        shopNumText = (TextView) itemView.findViewById(R.id.shopNum);
        eshopNumText = (TextView) itemView.findViewById(R.id.eshopNum);
        intervalText = (TextView) itemView.findViewById(R.id.interval);
        mOnRecycleItemClickListener = onRecycleItemClickListener;
        cardView.setOnClickListener(this);
    }

    public void bind(BarCodeEntity barCodeEntity) {
        nameText.setText(mContext.getResources().getString(R.string.barcode_commodity_name) + barCodeEntity.getName());
        barcodeText.setText(mContext.getResources().getString(R.string.barcode_barcode) + barCodeEntity.getBarcode());
        // Both branches set visibility because holders are recycled. Without the VISIBLE call, a
        // card reused after a zero count would keep this line hidden. A count of 0 or less removes
        // the line and its space, while 3 shows the label followed by 3.
        if (barCodeEntity.getShopNum() > 0) {
            shopNumText.setText(mContext.getResources().getString(R.string.barcode_shop_num) + barCodeEntity.getShopNum() + "");
            shopNumText.setVisibility(View.VISIBLE);
        } else {
            shopNumText.setVisibility(View.GONE);
        }
        // The same show-or-remove rule applies to the e-shop count.
        if (barCodeEntity.getEshopNum() > 0) {
            eshopNumText.setText(mContext.getResources().getString(R.string.barcode_eshop_num) + barCodeEntity.getEshopNum() + "");
            eshopNumText.setVisibility(View.VISIBLE);
        } else {
            eshopNumText.setVisibility(View.GONE);
        }
        // The range appears exactly as getInterval returns it, between the range label and the
        // unit label.
        intervalText.setText(mContext.getResources().getString(R.string.barcode_price_range) + barCodeEntity.getInterval() + mContext.getResources().getString(R.string.barcode_price_unit));
    }

    @Override
    public void onClick(View v) {
        if (mOnRecycleItemClickListener != null) {
            // With no listener set, the click is dropped.
            mOnRecycleItemClickListener.onItemClickListener(v, getLayoutPosition());
        }
    }
}
