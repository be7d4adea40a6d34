/*
 * Holds the views of one shop card. The adapter uses it for the shop type and for any unknown
 * type. It fills in the shop name and an offline price line, and forwards card clicks with the
 * holder's position.
 */
package com.jalrenix.zxinglite.zxinglite.recycler;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.model.BarCodeEntity;

public class LinearRecyclerShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView nameText;
    public TextView priceText;
    private Context mContext;
    private CardView cardView;
    private OnRecycleItemClickListener mOnRecycleItemClickListener;

    public LinearRecyclerShopViewHolder(Context context, View itemView, OnRecycleItemClickListener onRecycleItemClickListener) {
        super(itemView);
        mContext = context;
        cardView = (CardView) itemView.findViewById(R.id.cardview);
        nameText = (TextView) itemView.findViewById(R.id.name);
        priceText = (TextView) itemView.findViewById(R.id.price);

        mOnRecycleItemClickListener = onRecycleItemClickListener;
        // Clicks are taken only on the card view, which is the view handed to the listener.
        cardView.setOnClickListener(this);
    }

    public void bind(BarCodeEntity barCodeEntity) {
        nameText.setText(barCodeEntity.getShopname());
        // Offline-price label, then the raw getPrice value, then the unit label; this prefix is
        // what tells these cards apart from online ones.
        priceText.setText(mContext.getResources().getString(R.string.barcode_price_offline) + barCodeEntity.getPrice() + mContext.getResources().getString(R.string.barcode_price_unit));
    }

    @Override
    public void onClick(View v) {
        if (mOnRecycleItemClickListener != null) {
            // The position comes from getLayoutPosition; with a null listener nothing happens.
            mOnRecycleItemClickListener.onItemClickListener(v, getLayoutPosition());
        }
    }
}
