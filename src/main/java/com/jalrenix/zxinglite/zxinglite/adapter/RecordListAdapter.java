/*
 * Lists QrCodeScan records as item_record rows showing name, collected icon, tag text and time.
 * The list passed in or set is kept by reference, so removals made here also change the caller's
 * list. Tapping a row's collection view flips isCollected between 0 and 1 in memory and writes the
 * whole record back through DBManager.update. When the context is a QrCodeCollectActivity, the
 * tapped row is then removed from the list.
 */
package com.jalrenix.zxinglite.zxinglite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeCollectActivity;
import com.jalrenix.zxinglite.zxinglite.db.DBManager;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.jalrenix.zxinglite.zxinglite.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordListAdapter extends BaseAdapter {

    private List<QrCodeScan> recordListInfoList = new ArrayList<>();
    private DBManager dbManager;
    private Context mContext;
    /**
     * Set only by the three-argument constructor; with the two-argument one it stays 0.
     */
    private int pageType;

    public RecordListAdapter(Context context, List<QrCodeScan> recordListInfos) {
        this.mContext = context;
        this.recordListInfoList = recordListInfos;
        // The DBManager constructor opens a writable database, so each adapter instance holds its
        // own connection.
        dbManager = new DBManager(mContext);
    }

    public RecordListAdapter(Context context, List<QrCodeScan> recordListInfos, int pageType) {
        this.mContext = context;
        this.recordListInfoList = recordListInfos;
        dbManager = new DBManager(mContext);
        this.pageType = pageType;
    }

    public List<QrCodeScan> getRecordListInfoList() {
        return recordListInfoList;
    }

    public void setRecordListInfoList(List<QrCodeScan> recordListInfoList) {
        this.recordListInfoList = recordListInfoList;
    }

    @Override
    public int getCount() {
        return recordListInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the record; the record itself is reached through
        // getRecordListInfoList().get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is built only when a row is inflated; recycled rows reuse the holder stored in
        // their tag, skipping the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.collection = (TextView) convertView.findViewById(R.id.collection);
            holder.tag = (TextView) convertView.findViewById(R.id.tag);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(recordListInfoList.get(position).getName());
        // Only the value 1 shows the selected drawable; any other value shows the plain one.
        if (recordListInfoList.get(position).getIsCollected() == 1) {
            holder.collection.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collected_selected));
        } else {
            holder.collection.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collected));
        }

        int tag = recordListInfoList.get(position).getTag();
        holder.tag.setText(DataUtils.convertIntToTagText(tag));
        holder.time.setText(recordListInfoList.get(position).getTime());

        // A fresh listener is set on every bind, so a recycled row acts on its current position,
        // not the one it was first built for.
        holder.collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle rule: 1 becomes 0, and any other value becomes 1.
                int type = recordListInfoList.get(position).getIsCollected();
                if (type == 1) {
                    recordListInfoList.get(position).setIsCollected(0);
                } else {
                    recordListInfoList.get(position).setIsCollected(1);
                }
                notifyDataSetChanged();

                // update matches on _id, so the record must carry the _id read from the database
                // for the write to reach its row.
                dbManager.update(recordListInfoList.get(position));

                // On the collection screen any tap removes the row after saving, e.g. a list of 3
                // tapped at position 1 shrinks to 2 and later rows move up one position.
                if (mContext instanceof QrCodeCollectActivity) {
                    recordListInfoList.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView collection;
        TextView tag;
        TextView time;
    }

}
