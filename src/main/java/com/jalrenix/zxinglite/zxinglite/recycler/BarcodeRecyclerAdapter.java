/*
 * Shows a list of barcode entities as cards, where each entity's getType value picks one of three
 * layout and holder pairs. getItemViewType reads the type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder hands the entity at that position to the
 * holder's bind. The click listener is passed to each holder when it is created. The entity list
 * is kept by reference, not copied.
 */
package com.jalrenix.zxinglite.zxinglite.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.model.BarCodeEntity;

import java.util.ArrayList;

public class BarcodeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_SUMMARY = 1;
    public static final int VIEW_TYPE_SHOP = 2;
    public static final int VIEW_TYPE_ESHOP = 3;
    public Context mContext;
    public ArrayList<BarCodeEntity> barCodeEntities;
    public OnRecycleItemClickListener onItemClickListener;

    public BarcodeRecyclerAdapter(Context context, ArrayList<BarCodeEntity> barCodeEntities) {
        this.mContext = context;
        this.barCodeEntities = barCodeEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // Unknown type values fall back to the shop layout and shop holder. The e-shop type reuses
        // the shop layout with its own holder class.
        switch (viewType) {
            case VIEW_TYPE_SUMMARY:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_linear_summary_item, parent, false);
                // Each holder keeps the listener it was built with. setOnItemClickListener must
                // therefore be called before the RecyclerView creates holders; holders built
                // earlier never report clicks.
                viewHolder = new LinearRecyclerSummaryViewHolder(mContext, view, onItemClickListener);
                break;
            case VIEW_TYPE_SHOP:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_linear_shop_item, parent, false);
                viewHolder = new LinearRecyclerShopViewHolder(mContext, view, onItemClickListener);
                break;
            case VIEW_TYPE_ESHOP:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_linear_shop_item, parent, false);
                viewHolder = new LinearRecyclerEShopViewHolder(mContext, view, onItemClickListener);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_linear_shop_item, parent, false);
                viewHolder = new LinearRecyclerShopViewHolder(mContext, view, onItemClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks keep bind from being called on a holder of another class. The
        // default branch mirrors the fallback in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_SUMMARY:
                if (holder instanceof LinearRecyclerSummaryViewHolder) {
                    ((LinearRecyclerSummaryViewHolder) holder).bind(barCodeEntities.get(position));
                }
                break;
            case VIEW_TYPE_SHOP:
                if (holder instanceof LinearRecyclerShopViewHolder) {
                    ((LinearRecyclerShopViewHolder) holder).bind(barCodeEntities.get(position));
                }
                break;
            case VIEW_TYPE_ESHOP:
                if (holder instanceof LinearRecyclerEShopViewHolder) {
                    ((LinearRecyclerEShopViewHolder) holder).bind(barCodeEntities.get(position));
                }
                break;
            default:
                if (holder instanceof LinearRecyclerShopViewHolder) {
                    ((LinearRecyclerShopViewHolder) holder).bind(barCodeEntities.get(position));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no view type or bind is ever requested.
        return barCodeEntities != null ? barCodeEntities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null entry reports the summary type. For example, an entity whose
        // getType returns 3 gets the e-shop holder, while one returning 7 gets the shop fallback.
        return barCodeEntities != null && barCodeEntities.get(position) != null ? barCodeEntities.get(position).getType() : VIEW_TYPE_SUMMARY;
    }

    public OnRecycleItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnRecycleItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
