/*
 * Lists scan-history records from the database and lets the user open, copy, edit or delete them.
 * onStart re-queries type 1 each time the fragment starts, then either binds a new
 * RecordListAdapter or shows the empty text. Tapping a row opens QrCodeRecordDetailActivity with
 * the whole list and the tapped position. Long-pressing a row offers copy, edit and delete; each
 * looks the record up in the adapter's list after checking that the position is still in range.
 * Edits and deletions change the in-memory list and refresh the adapter before writing through
 * DBManager, and page time is reported to analytics between onResume and onPause.
 */
package com.jalrenix.zxinglite.zxinglite.fragment;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenix.zxinglite.zxinglite.MyApplication;
import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeRecordDetailActivity;
import com.jalrenix.zxinglite.zxinglite.adapter.RecordListAdapter;
import com.jalrenix.zxinglite.zxinglite.db.DBManager;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QrCodeScanFragment extends Fragment {
    private ListView listView;
    private TextView emptyView;

    /**
     * Null until onStart finds at least one record; the long-press actions check for null and do
     * nothing before then.
     */
    private RecordListAdapter recordListAdapter;
    /**
     * Created in onCreateView so it exists before the first query in onStart.
     */
    private DBManager dbManager;

    /**
     * Replaced by a new query result on each onStart; the tap listener reads this field at click
     * time, so it sends whatever the latest query returned.
     */
    private List<QrCodeScan> qrCodeScanList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_scan_record, container, false);

        listView = (ListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.empty);
        dbManager = new DBManager(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached once per view; they read the fields when clicked rather than
        // capturing the list.
        initListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-queried on every start, so database changes made while the fragment was stopped show
        // up on return.
        qrCodeScanList = dbManager.queryByType(1); // 1.扫一扫历史记录
        if (qrCodeScanList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            recordListAdapter = new RecordListAdapter(getActivity(), qrCodeScanList, 1); // 1.扫一扫历史记录
            listView.setAdapter(recordListAdapter);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.no_scan_record_list));
        }
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the whole list and the tapped position so the detail screen can start at
                // that record.
                Intent intent = new Intent(getActivity(), QrCodeRecordDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("pageType", 1); // 1.扫一扫历史记录
                intent.putParcelableArrayListExtra("recordList", (ArrayList<? extends Parcelable>) qrCodeScanList);
                getActivity().startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // The item order fixes the which values below: 0 copies, 1 edits and 2 deletes.
                String[] items = {getResources().getString(R.string.item_record_copy),
                        getResources().getString(R.string.item_record_edit),
                        getResources().getString(R.string.item_record_delete)};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (null != recordListAdapter) {
                                    List<QrCodeScan> recordListInfoList = recordListAdapter.getRecordListInfoList();
                                    // The position is checked again because the list may have
                                    // shrunk since the row was drawn; for example, position 3 on a
                                    // list now of size 3 is skipped.
                                    if (null != recordListInfoList && position < recordListInfoList.size()) {
                                        if (null != recordListInfoList.get(position)) {
                                            // Places the record's text on the clipboard and
                                            // confirms with a toast.
                                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                            cm.setText(recordListInfoList.get(position).getName());
                                            Toast.makeText(getActivity(), R.string.item_record_copy_success, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (null != recordListAdapter) {
                                    List<QrCodeScan> recordListInfoList = recordListAdapter.getRecordListInfoList();
                                    if (null != recordListInfoList && position < recordListInfoList.size()) {
                                        if (null != recordListInfoList.get(position)) {
                                            showEditDialog(position, recordListInfoList.get(position).getName());
                                        }
                                    }
                                }
                                break;
                            case 2:
                                if (null != recordListAdapter) {
                                    List<QrCodeScan> recordListInfoList = recordListAdapter.getRecordListInfoList();
                                    if (null != recordListInfoList && position < recordListInfoList.size()) {
                                        if (null != recordListInfoList.get(position)) {
                                            // The id is read before remove(position) because the
                                            // element is gone afterwards; the row disappears and
                                            // the adapter is notified before the database delete.
                                            int _id = recordListInfoList.get(position).get_id();
                                            recordListInfoList.remove(position);
                                            recordListAdapter.notifyDataSetChanged();
                                            dbManager.delete(_id);
                                            Toast.makeText(MyApplication.mContext, R.string.item_record_delete_success, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                break;
                        }
                    }
                });
                builder.show();
                return true;
            }
        });
    }

    /**
     * Builds an edit dialog prefilled with the record's current text; name must not be null
     * because its length sets the cursor.
     */
    private void showEditDialog(final int position, final String name) {
        final EditText editText = new EditText(getActivity());
        editText.setText(name);
        // Puts the cursor after the last character; for example, "abc" gives selection 3.
        editText.setSelection(name.length());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getResources().getString(R.string.item_record_edit))
                .setView(editText)
                .setPositiveButton(getActivity().getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String input = editText.getText().toString();
                        // Empty input only shows a warning, the record stays as it was, and the
                        // dialog still closes.
                        if (TextUtils.isEmpty(input)) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.edit_record_is_empty), Toast.LENGTH_SHORT).show();
                        } else {
                            if (null != recordListAdapter) {
                                List<QrCodeScan> recordListInfoList = recordListAdapter.getRecordListInfoList();
                                // The position is checked again because the list may have changed
                                // while the dialog was open.
                                if (null != recordListInfoList && position < recordListInfoList.size()) {
                                    if (null != recordListInfoList.get(position)) {
                                        // The object in the adapter's list is changed in place and
                                        // its row refreshed, then that same object is passed to
                                        // dbManager.update.
                                        recordListInfoList.get(position).setName(input);
                                        recordListAdapter.notifyDataSetChanged();
                                        dbManager.update(recordListInfoList.get(position));
                                    }
                                }
                            }
                            Toast.makeText(MyApplication.mContext, R.string.item_record_delete_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(getActivity().getResources().getString(R.string.cancel), null)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must pair with onPageEnd in onPause under the same class name so that each visible
        // period is closed.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计Fragment时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
