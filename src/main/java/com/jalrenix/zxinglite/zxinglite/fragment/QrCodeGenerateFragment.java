/*
 * Lists the stored QR code records of type 2 and lets the user open, copy, rename or delete them.
 * onCreateView inflates the list layout and creates the DBManager, and onActivityCreated wires the
 * tap and long-press handlers. onStart reloads the records from the database on every start and
 * switches between the list and an empty-state text. A tap opens QrCodeRecordDetailActivity with
 * the whole list and the tapped index. A long press offers copy, edit and delete; these act on the
 * adapter's list and write renames and deletions back through dbManager.
 */
package com.jalrenix.zxinglite.zxinglite.fragment;

import android.content.ClipboardManager;
import android.content.Context;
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

/**
 * Record List Fragment
 */
public class QrCodeGenerateFragment extends Fragment{

    private ListView listView;
    private RecordListAdapter recordListAdapter;
    private TextView emptyView;
    /**
     * Starts as an empty list so the tap handler always has a list; onStart replaces it with the
     * query result.
     */
    private List<QrCodeScan> qrCodeScanList = new ArrayList<>();
    /**
     * Created in onCreateView; onStart and the menu actions use it, which the lifecycle order
     * allows since both run after the view exists.
     */
    private DBManager dbManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_scan_record, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.empty);
        dbManager = new DBManager(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onStart, so the handlers are attached once per created view
        // instead of on every restart.
        initListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // type 2: generated QR code records
        qrCodeScanList = dbManager.queryByType(2);
        // A fresh adapter is built on each start, so the list shows database changes made while
        // the fragment was stopped.
        if (qrCodeScanList.size() > 0){
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is given the same record type that was queried.
            recordListAdapter = new RecordListAdapter(getActivity(), qrCodeScanList, 2);
            listView.setAdapter(recordListAdapter);
        }else{
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.no_generate_record_list));
        }
    }

    /**
     * Wires the tap and long-press handlers; it needs listView, so it must run after onCreateView.
     */
    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), QrCodeRecordDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("pageType", 1);
                // The detail screen gets the full list plus the index. The cast requires the
                // stored list to be an ArrayList at run time, or it throws ClassCastException.
                intent.putParcelableArrayListExtra("recordList", (ArrayList<? extends Parcelable>) qrCodeScanList);
                getActivity().startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The array order fixes the meaning of which in onClick: 0 copies, 1 edits and 2
                // deletes.
                builder.setItems(new String[]{getResources().getString(R.string.item_record_copy),getResources().getString(R.string.item_record_edit),getResources().getString(R.string.item_record_delete)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case 0: //copy
                                        if (recordListAdapter != null){
                                            List<QrCodeScan> qrCodeScans = recordListAdapter.getRecordListInfoList();
                                            // Each action re-reads the adapter's list and checks
                                            // the index, because the list may have shrunk since
                                            // the long press. For example, position 3 on a list
                                            // now holding 3 items is skipped.
                                            if (qrCodeScans != null && position < qrCodeScans.size() && qrCodeScans.get(position) != null){
                                                ClipboardManager copy = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                // Puts the record's name on the clipboard.
                                                copy.setText(qrCodeScans.get(position).getName());
                                                Toast.makeText(getActivity(), R.string.item_record_copy_success, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        break;
                                    case 1: //edit
                                        if (recordListAdapter != null){
                                            List<QrCodeScan> qrCodeScans = recordListAdapter.getRecordListInfoList();
                                            if (qrCodeScans != null && position < qrCodeScans.size() && qrCodeScans.get(position) != null){
                                                // Opens the rename dialog prefilled with the current
                                                // name.
                                                showEditDialog(position, qrCodeScans.get(position).getName());
                                            }
                                        }
                                        break;
                                    case 2: //delete
                                        if (recordListAdapter != null){
                                            List<QrCodeScan> qrCodeScans = recordListAdapter.getRecordListInfoList();
                                            if (qrCodeScans != null && position < qrCodeScans.size() && qrCodeScans.get(position) != null){
                                                // The id is read before removal, since
                                                // remove(position) shifts later items down. The list
                                                // and view are updated first, then the database row
                                                // with that id is deleted.
                                                final int _id = qrCodeScans.get(position).get_id();
                                                qrCodeScans.remove(position);
                                                recordListAdapter.notifyDataSetChanged();
                                                dbManager.delete(_id);
                                                Toast.makeText(MyApplication.mContext, R.string.item_record_delete_success, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                builder.show();
                // Returning true consumes the long press, so the ordinary item tap does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Shows an EditText prefilled with content, with the cursor at its end. On confirm, a
     * non-empty value renames the record at position in the adapter's list, refreshes the view and
     * saves the record with dbManager.update. content must not be null, since its length is read.
     */
    private void showEditDialog(final int position, final String content){
        final EditText editText = new EditText(getActivity());
        editText.setText(content);
        editText.setSelection(content.length());
        new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.item_record_edit))
                .setView(editText)
                .setPositiveButton(getActivity().getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String edit = editText.getText().toString();
                        // Empty input only shows a message; the dialog still closes, as the
                        // positive button dismisses it.
                        if (TextUtils.isEmpty(edit)){
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.edit_record_is_empty), Toast.LENGTH_SHORT).show();
                        }else{
                            if (recordListAdapter != null){
                                List<QrCodeScan> qrCodeScans = recordListAdapter.getRecordListInfoList();
                                // The index is checked again because the list may change while the
                                // dialog is open.
                                if (qrCodeScans != null && position < qrCodeScans.size() && qrCodeScans.get(position) != null){
                                    qrCodeScans.get(position).setName(edit);
                                    recordListAdapter.notifyDataSetChanged();
                                    // The changed record object itself is passed, so the database
                                    // gets the name set just above.
                                    dbManager.update(qrCodeScans.get(position));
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
        // onPageStart here and onPageEnd in onPause bracket each visible period under this class's
        // simple name for the analytics agent.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
