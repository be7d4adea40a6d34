/*
 * Lists the saved collection records that DBManager returns, and lets the user narrow, open, copy,
 * edit and delete them. onCreate loads the records with an empty keyword and gives that list to a
 * RecordListAdapter, then wires the list listeners; the toolbar SearchView reloads from the
 * database on every change or submit. Copy, edit and delete act on the adapter's current list by
 * row position and write changes back through dbManager. A tap opens QrCodeRecordDetailActivity
 * with the position and the current list. onResume and onPause pair analytics page start and end
 * calls keyed by the class's simple name.
 */
package com.jalrenix.zxinglite.zxinglite.activity;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenix.zxinglite.zxinglite.MyApplication;
import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.adapter.RecordListAdapter;
import com.jalrenix.zxinglite.zxinglite.db.DBManager;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码收藏
 */
public class QrCodeCollectActivity extends BaseActivity {

    /**
     * Kept in step with the adapter's list after every search that matches, because the item
     * click passes this list to the detail page; with no match the list is hidden.
     */
    private List<QrCodeScan> qrCodeScanList = new ArrayList<>();
    /**
     * Holds the rows actually shown; the long-press actions read its list through
     * getRecordListInfoList, so they act on the filtered rows and not on the field above.
     */
    private RecordListAdapter recordListAdapter;
    /**
     * Created in onCreate before the first query; every read, update and delete in this screen
     * goes through it.
     */
    private DBManager dbManager;
    private Toolbar toolbar;
    private ListView listView;
    private TextView emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_collect);

        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty);

        dbManager = new DBManager(this);
        // An empty keyword is the same query the search box sends when its text is cleared, so the
        // first screen and a cleared search show the same rows.
        qrCodeScanList = dbManager.queryCollectionByKeyword("");

        initToolbar();

        // The adapter is given the field's list object itself, so the two start out as the same
        // list; the third argument is passed as is.
        recordListAdapter = new RecordListAdapter(this, qrCodeScanList, 0);

        listView.setAdapter(recordListAdapter);

        // A later search that finds nothing hides the list and shows this empty view too.
        if (qrCodeScanList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.no_collect_record_list));
        }
        // Listeners are attached only after the adapter is set and the empty state is decided.
        initListeners();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the toolbar's up arrow; its android.R.id.home click is handled in
        // onOptionsItemSelected, which finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail page receives the tapped position, pageType 1 and the whole list. The
                // position indexes that list, so the field must hold the rows currently shown.
                Intent intent = new Intent(QrCodeCollectActivity.this, QrCodeRecordDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("pageType", 1);
                // The cast holds only if the query returns an ArrayList whose elements are
                // Parcelable; any other List type throws ClassCastException here.
                intent.putParcelableArrayListExtra("recordList", (ArrayList<? extends Parcelable>) qrCodeScanList);
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QrCodeCollectActivity.this);
                // The order of these three strings fixes the indices in the switch below (0 copy,
                // 1 edit, 2 delete); reordering one requires reordering the other.
                builder.setItems(new String[]{
                        getResources().getString(R.string.item_record_copy),
                        getResources().getString(R.string.item_record_edit),
                        getResources().getString(R.string.item_record_delete)
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                //复制
                                if (recordListAdapter != null) {
                                    List<QrCodeScan> recordListInfoList = recordListAdapter.getRecordListInfoList();
                                    // The position was captured at long-press time, so it is
                                    // checked again against the adapter's list before use; an
                                    // index past the end or a null row does nothing.
                                    if (recordListInfoList != null && position < recordListInfoList.size() && recordListInfoList.get(position) != null) {
                                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        cm.setText(recordListInfoList.get(position).getName());
                                        Toast.makeText(QrCodeCollectActivity.this, R.string.item_record_copy_success, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            case 1:
                                //编辑
                                if (recordListAdapter != null) {
                                    List<QrCodeScan> recordListInfoList = recordListAdapter.getRecordListInfoList();
                                    if (recordListInfoList != null && position < recordListInfoList.size() && recordListInfoList.get(position) != null) {
                                        showEditDialog(position, recordListInfoList.get(position).getName());
                                    }
                                }
                                break;
                            case 2:
                                //删除
                                if (recordListAdapter != null) {
                                    List<QrCodeScan> recordListInfoList = recordListAdapter.getRecordListInfoList();
                                    if (recordListInfoList != null && position < recordListInfoList.size() && recordListInfoList.get(position) != null) {
                                        // The id is read before remove(position), because removing
                                        // shifts every later row down by one.
                                        int _id = recordListInfoList.get(position).get_id();
                                        recordListInfoList.remove(position);
                                        // The list is refreshed in memory first and the database
                                        // row is deleted by id afterwards; the toast uses the
                                        // application context, not this activity.
                                        recordListAdapter.notifyDataSetChanged();
                                        dbManager.delete(_id);
                                        Toast.makeText(MyApplication.mContext, R.string.item_record_delete_success, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.show();
                // Returning true consumes the long press, so the item-click listener does not also
                // open the detail page.
                return true;
            }
        });
    }


    /**
     * Opens an input dialog prefilled with the name and the cursor placed at its end. Confirming
     * blank text only shows a toast. Any other text renames the row in memory, refreshes the list
     * and writes the whole object back with dbManager.update. name must be non-null because its
     * length is read.
     */
    private void showEditDialog(final int position, String name) {
        final EditText editText = new EditText(this);
        editText.setText(name);
        editText.setSelection(name.length());
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle(getResources().getString(R.string.item_record_edit)).setView(editText);
        inputDialog.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = editText.getText().toString();
                        // The text is not trimmed, so input made only of spaces passes this check
                        // and is saved.
                        if (TextUtils.isEmpty(text)) {
                            Toast.makeText(QrCodeCollectActivity.this, getResources().getString(R.string.edit_record_is_empty), Toast.LENGTH_SHORT).show();
                        } else {
                            if (recordListAdapter != null) {
                                List<QrCodeScan> recordListInfoList = recordListAdapter.getRecordListInfoList();
                                // The position is checked again because a search can replace the
                                // adapter's list while the dialog is open.
                                if (recordListInfoList != null && position < recordListInfoList.size() && recordListInfoList.get(position) != null) {
                                    recordListInfoList.get(position).setName(text);
                                    recordListAdapter.notifyDataSetChanged();
                                    dbManager.update(recordListInfoList.get(position));
                                }
                            }
                            Toast.makeText(MyApplication.mContext, R.string.item_record_delete_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), null).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // After finish() the call still falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        //得到item
        MenuItem searchItem = menu.findItem(R.id.action_record_search);
        // The menu resource must declare a SearchView action view for action_record_search;
        // otherwise this cast fails or searchView is null.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getResources().getString(R.string.qrcode_search_collection));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                Log.v("onQueryTextSubmit", " onQueryTextSubmit str : " + str);
                // When rows match, the field and the adapter get the same new list and the list is
                // shown. When nothing matches, the adapter keeps its previous rows while the list
                // is hidden.
                qrCodeScanList = dbManager.queryCollectionByKeyword(str);
                if (qrCodeScanList.size() > 0) {
                    recordListAdapter.setRecordListInfoList(qrCodeScanList);
                    recordListAdapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.no_collect_record_list));
                }
                // Returning false lets SearchView carry out its default submit handling after this
                // reload.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                Log.v("onQueryTextChange", " onQueryTextChange str : " + str);
                // Runs on every keystroke, so each character typed or deleted triggers one
                // database query. Clearing the box sends "" and reloads with the same keyword as
                // onCreate.
                qrCodeScanList = dbManager.queryCollectionByKeyword(str);
                if (qrCodeScanList.size() > 0) {
                    recordListAdapter.setRecordListInfoList(qrCodeScanList);
                    recordListAdapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.no_collect_record_list));
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page start is matched by the onPageEnd in onPause; both calls must use the same
        // name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
