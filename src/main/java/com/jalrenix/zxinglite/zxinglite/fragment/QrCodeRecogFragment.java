/*
 * Lists the stored QR code records of type 3 and offers opening, copying, renaming and deleting
 * them. onCreateView inflates the list layout and creates the DBManager, and onActivityCreated
 * attaches the tap and long-press handlers. On every start, onStart queries the database again and
 * shows either the list or an empty-state message. Tapping opens QrCodeRecordDetailActivity with
 * the whole list and the chosen index. Long-pressing shows a copy, edit and delete menu that acts
 * on the adapter's list and saves renames and deletions through dbManager.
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
public class QrCodeRecogFragment extends Fragment{

    private ListView listView;
    private RecordListAdapter recordListAdapter;
    private TextView emptyView;
    /**
     * Initialised empty so the tap handler never sees null before onStart assigns the query
     * result.
     */
    private List<QrCodeScan> qrCodeScanList = new ArrayList<>();
    /**
     * Built in onCreateView and used by onStart and the menu actions, which the lifecycle runs
     * only after the view exists.
     */
    private DBManager dbManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container.
        View view = inflater.inflate(R.layout.fragment_scan_record, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.empty);
        dbManager = new DBManager(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attached here so the handlers are set once per created view rather than on each restart.
        initListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // type 3: recognized QR code records
        qrCodeScanList = dbManager.queryByType(3);
        // The adapter is rebuilt on every start, so records changed in the database while the
        // fragment was stopped show up.
        if (qrCodeScanList.size() > 0){
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter receives the same type value that was queried.
            recordListAdapter = new RecordListAdapter(getActivity(), qrCodeScanList, 3);
            listView.setAdapter(recordListAdapter);
        }else{
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.no_recog_record_list));
        }
    }

    /**
     * Attaches the tap and long-press handlers; listView must already be set by onCreateView.
     */
    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), QrCodeRecordDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("pageType", 1);
                // The detail activity gets the full list and the index. The cast needs the stored
                // list to be an ArrayList at run time, or a ClassCastException is thrown.
                intent.putParcelableArrayListExtra("recordList", (ArrayList<? extends Parcelable>) qrCodeScanList);
                getActivity().startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The order of these labels decides which: 0 is copy, 1 is edit and 2 is delete.
                builder.setItems(new String[]{getResources().getString(R.string.item_record_copy),getResources().getString(R.string.item_record_edit),getResources().getString(R.string.item_record_delete)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case 0: //copy
                                        if (recordListAdapter != null){
                                            List<QrCodeScan> qrCodeScans = recordListAdapter.getRecordListInfoList();
                                            // Each action fetches the adapter's list again and
                                            // checks the index, since items may have been removed
                                            // after the long press. For example, with 2 items
                                            // left, a stale position 2 does nothing.
                                            if (qrCodeScans != null && position < qrCodeScans.size() && qrCodeScans.get(position) != null){
                                                ClipboardManager copy = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                // Copies the record's name to the clipboard.
                                                copy.setText(qrCodeScans.get(position).getName());
                                                Toast.makeText(getActivity(), R.string.item_record_copy_success, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        break;
                                    case 1: //edit
                                        if (recordListAdapter != null){
                                            List<QrCodeScan> qrCodeScans = recordListAdapter.getRecordListInfoList();
                                            if (qrCodeScans != null && position < qrCodeScans.size() && qrCodeScans.get(position) != null){
                                                // Opens the rename dialog with the current name
                                                // filled in.
                                                showEditDialog(position, qrCodeScans.get(position).getName());
                                            }
                                        }
                                        break;
                                    case 2: //delete
                                        if (recordListAdapter != null){
                                            List<QrCodeScan> qrCodeScans = recordListAdapter.getRecordListInfoList();
                                            if (qrCodeScans != null && position < qrCodeScans.size() && qrCodeScans.get(position) != null){
                                                // The id is captured before remove(position) shifts
                                                // the following items. The view is refreshed before
                                                // the row with that id is deleted from the database.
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
                // Returning true consumes the long press, so no ordinary tap follows it.
                return true;
            }
        });
    }

    /**
     * Shows an EditText holding content, with the cursor placed after its last character.
     * Confirming with non-empty text renames the record at position in the adapter's list,
     * refreshes the view and stores the change with dbManager.update. content must be non-null,
     * since its length is taken.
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
                        // Blank text just shows a message; the positive button closes the dialog
                        // regardless.
                        if (TextUtils.isEmpty(edit)){
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.edit_record_is_empty), Toast.LENGTH_SHORT).show();
                        }else{
                            if (recordListAdapter != null){
                                List<QrCodeScan> qrCodeScans = recordListAdapter.getRecordListInfoList();
                                // The index is checked again because the list can change while the
                                // dialog is showing.
                                if (qrCodeScans != null && position < qrCodeScans.size() && qrCodeScans.get(position) != null){
                                    qrCodeScans.get(position).setName(edit);
                                    recordListAdapter.notifyDataSetChanged();
                                    // The same record object, already holding the new name, is
                                    // handed to the database.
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
        // onPageStart here and onPageEnd in onPause bracket each time the page is visible, keyed
        // by this class's simple name, for the analytics agent.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
