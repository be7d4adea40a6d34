/*
 * Lets the user search stored scan records by keyword and act on the matches. The list starts
 * empty and shows a hint. Each text change or submit in the toolbar SearchView queries DBManager,
 * stores the result in qrCodeScanList, hands it to the adapter, and shows either the list or the
 * empty view. Tapping a row opens the detail screen with the current result list. A long press
 * offers copy, rename and delete on the adapter's list, and renames and deletes are also written
 * through DBManager.
 */
package com.jalrenix.zxinglite.zxinglite.activity;

import android.content.ClipboardManager;
import android.content.Context;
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

public class QrCodeSearchActivity extends BaseActivity {

    private ListView listView;
    private RecordListAdapter recordListAdapter;
    private Toolbar toolbar;
    private SearchView searchView;
    private TextView emptyView;

    private DBManager dbManager;
    /**
     * Replaced by each query. The item click passes this list on, so it should be the same list
     * the adapter shows.
     */
    private List<QrCodeScan> qrCodeScanList = new ArrayList<QrCodeScan>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the collection screen's layout for its list, empty view and toolbar.
        setContentView(R.layout.activity_qrcode_collect);

        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty);

        dbManager = new DBManager(this);

        initToolbar();
        recordListAdapter = new RecordListAdapter(this, qrCodeScanList, 0);
        listView.setAdapter(recordListAdapter);
        // The list is still empty from its declaration, so the screen opens on the
        // no-search-record hint until a query finds matches.
        if (qrCodeScanList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.no_search_record_list));
        }
        initListeners();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setTitle(getResources().getString(R.string.qrcode_search));
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen receives the tapped index, a pageType of 1 and the whole
                // current result list. The cast only compiles the call; at runtime the list must
                // really be an ArrayList.
                Intent i = new Intent(QrCodeSearchActivity.this, QrCodeRecordDetailActivity.class);
                i.putExtra("position", position);
                i.putExtra("pageType", 1);
                i.putParcelableArrayListExtra("recordList",(ArrayList<? extends Parcelable>) qrCodeScanList);
                startActivity(i);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QrCodeSearchActivity.this);
                // The item order sets the value of which: 0 copies, 1 edits, 2 deletes.
                String[] items = {
                        QrCodeSearchActivity.this.getResources().getString(R.string.item_record_copy),
                        QrCodeSearchActivity.this.getResources().getString(R.string.item_record_edit),
                        QrCodeSearchActivity.this.getResources().getString(R.string.item_record_delete)}; // 普通选择列表
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Each choice re-reads the adapter's list and checks the position,
                                // so a position that no longer fits the list is ignored instead of
                                // throwing.
                                if (recordListAdapter != null) {
                                    List<QrCodeScan> recordListInfoList = recordListAdapter.getRecordListInfoList();
                                    if (recordListInfoList != null &&
                                            position < recordListInfoList.size() &&
                                            recordListInfoList.get(position) != null) {
                                        ClipboardManager cm = (ClipboardManager)
                                                getSystemService(Context.CLIPBOARD_SERVICE);
                                        // Copies only the record name to the clipboard as plain
                                        // text.
                                        cm.setText(recordListInfoList.get(position).getName());
                                        Toast.makeText(QrCodeSearchActivity.this,
                                                R.string.item_record_copy_success, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            case 1:
                                if (recordListAdapter != null) {
                                    List<QrCodeScan> recordListInfoList = recordListAdapter.getRecordListInfoList();
                                    if (recordListInfoList != null &&
                                            position < recordListInfoList.size() &&
                                            recordListInfoList.get(position) != null) {
                                        showEditDialog(position, recordListInfoList.get(position).getName());
                                    }
                                }
                                break;
                            case 2:
                                if (recordListAdapter != null) {
                                    List<QrCodeScan> recordListInfoList = recordListAdapter.getRecordListInfoList();
                                    if (recordListInfoList != null && position < recordListInfoList.size()) {
                                        if (recordListInfoList.get(position) != null) {
                                            // The id is read before removal, because afterwards
                                            // the position points at another record or past the
                                            // end. The row leaves the screen before the database
                                            // delete runs.
                                            int id = recordListInfoList.get(position).get_id();
                                            recordListInfoList.remove(position);
                                            recordListAdapter.notifyDataSetChanged();
                                            dbManager.delete(id);
                                            Toast.makeText(MyApplication.mContext,
                                                    R.string.item_record_delete_success, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.show();

                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    /**
     * name must not be null, because its length places the cursor at the end of the text.
     */
    private void showEditDialog(final int position, String name) {
        final EditText editText = new EditText(this);
        editText.setText(name);
        editText.setSelection(name.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.item_record_edit))
                .setView(editText)
                .setPositiveButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String inputText = editText.getText().toString();
                                // Empty input is refused with a toast and leaves the record
                                // unchanged.
                                if (TextUtils.isEmpty(inputText)) {
                                    Toast.makeText(QrCodeSearchActivity.this,
                                            QrCodeSearchActivity.this.getResources().getString(R.string.edit_record_is_empty), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (recordListAdapter != null) {
                                        List<QrCodeScan> recordListInfoList = recordListAdapter.getRecordListInfoList();
                                        if (recordListInfoList != null &&
                                                position < recordListInfoList.size() &&
                                                recordListInfoList.get(position) != null) {
                                            // Renames the adapter's object in place, refreshes the
                                            // list, and passes the same object to dbManager.update
                                            // to store the new name.
                                            recordListInfoList.get(position).setName(inputText);
                                            recordListAdapter.notifyDataSetChanged();
                                            dbManager.update(recordListInfoList.get(position));
                                        }
                                    }
                                    Toast.makeText(MyApplication.mContext,
                                            R.string.item_record_delete_success, Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen.
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // The SearchView exists only after the menu is inflated, so no search can run before this
        // point.
        MenuItem searchItem = menu.findItem(R.id.action_record_search);//在菜单中找到对应控件的item
        searchView =
                (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getResources().getString(R.string.qrcode_search_all));
        // Keeps the search field expanded and focused so typing can start at once.
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setSelected(true);
        searchView.requestFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            //这个方法内有一个字符串，该字符串对应着当前输入框内的文本
            public boolean onQueryTextSubmit(String query) {
                Log.v("onQueryTextSubmit", " onQueryTextSubmit str : " + query);
                // Submitting runs the same keyword query as typing. This code calls size directly,
                // so queryByKeyword must return a non-null list.
                qrCodeScanList = dbManager.queryByKeyword(query);
                // With matches the adapter gets the new list and the list shows. With none, the
                // list is hidden and the no-result hint shows instead.
                if (qrCodeScanList.size() > 0) {
                    recordListAdapter.setRecordListInfoList(qrCodeScanList);
                    recordListAdapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Returning false lets SearchView carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                Log.v("onQueryTextChange", " onQueryTextChange str : " + query);
                // Runs on every text change, so each keystroke queries the database. An empty
                // result hides the list but leaves the adapter holding its previous rows.
                qrCodeScanList = dbManager.queryByKeyword(query);
                if (qrCodeScanList.size() > 0) {
                    recordListAdapter.setRecordListInfoList(qrCodeScanList);
                    recordListAdapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Returning false lets SearchView do its default handling, such as showing
                // suggestions.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks the page under the class's simple name and is paired with onPageEnd in onPause.
        // Unlike the history screen, this one makes no session calls.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
