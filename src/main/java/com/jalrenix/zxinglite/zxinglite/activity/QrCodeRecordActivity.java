/*
 * Shows the scan history screen. A tab strip and a swipeable pager are kept in step over three
 * fragments, a bottom radio bar jumps to other screens, and a menu opens search or collected items
 * or exports every stored record. The export runs in ExportRecordTask off the main thread: it
 * reads all records from DBManager into qrCodeScanList, writes them as tab-separated text or as an
 * .xls sheet, and stores the target path in exportTextFilePath. onPostExecute then reads those two
 * fields on the main thread to pick its toast, so both are set before the background step returns.
 */
package com.jalrenix.zxinglite.zxinglite.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenix.zxinglite.zxinglite.MyApplication;
import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.constant.Constants;
import com.jalrenix.zxinglite.zxinglite.db.DBManager;
import com.jalrenix.zxinglite.zxinglite.fragment.QrCodeGenerateFragment;
import com.jalrenix.zxinglite.zxinglite.fragment.QrCodeRecogFragment;
import com.jalrenix.zxinglite.zxinglite.fragment.QrCodeScanFragment;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.jalrenix.zxinglite.zxinglite.utils.CommonUtils;
import com.jalrenix.zxinglite.zxinglite.widget.ViewPagerFragmentAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class QrCodeRecordActivity extends BaseActivity{
    private static final int TAB_NUM = 2;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<Fragment> fragmentList;
    private QrCodeScanFragment scanFragment;
    private QrCodeGenerateFragment generateFragment;
    private QrCodeRecogFragment recogFragment;

    private TextView scanTabView;
    private TextView generateTabView;
    private ImageView tabLine;
    private RadioButton radioButtonScan, radioButtonRecord, radioButtonFind, radioButtonSetting;
    private int screenWidth;
    private int currentIndex; // 当前页卡编号

    private TextView backBtn;

    /**
     * Created in initContent and used only by the export task, so an export works only once
     * onCreate has finished.
     */
    private DBManager dbManager;
    /**
     * Holds the last export query result; doInBackground replaces it, and exportExcelToFile and
     * onPostExecute read it.
     */
    private List<QrCodeScan> qrCodeScanList = new ArrayList<QrCodeScan>();
    /**
     * Path of the last export file, text or Excel alike, appended to the success toast.
     */
    private String exportTextFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_record);

        // initViews must run before initListeners, because the listeners are attached to the radio
        // buttons it looks up.
        initToolbar();
        initViews();
        initListeners();
        initContent();
    }

    private void initContent() {
        dbManager = new DBManager(this);
    }

    private void initViews() {
        radioButtonScan = (RadioButton) findViewById(R.id.radio_scan);
        radioButtonRecord = (RadioButton) findViewById(R.id.radio_record);
        radioButtonFind = (RadioButton) findViewById(R.id.radio_find);
        radioButtonSetting = (RadioButton) findViewById(R.id.radio_setting);
        // Marks the history entry of the bottom bar as the current screen.
        radioButtonRecord.setChecked(true);
    }

    private void initToolbar() {

        // 标题
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose click reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tab order must match the order of fragmentList below, since a tab's position is used as
        // the pager index: tab 1 shows generateFragment.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.qrcode_scan));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.qrcode_generate));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.qrcode_recog));
        // 设置tab模式，当前为系统默认模式
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentList = new ArrayList<Fragment>();
        scanFragment = new QrCodeScanFragment();
        generateFragment = new QrCodeGenerateFragment();
        recogFragment = new QrCodeRecogFragment();
        fragmentList.add(scanFragment);
        fragmentList.add(generateFragment);
        fragmentList.add(recogFragment);
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        // Swiping the pager selects the matching tab, and the tab listener below does the reverse,
        // so either control keeps the other in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping tab 2 moves the pager to recogFragment, the third entry in fragmentList.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initListeners() {
        // Each bottom button except the current one leaves by finishing this screen; the scan
        // button does nothing else.
        radioButtonScan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Left empty because this is already the history screen.
        radioButtonRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        radioButtonFind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Logs an analytics event, opens the special-code screen, then finishes this one
                // so it does not stay in the back stack.
                MobclickAgent.onEvent(MyApplication.mContext, "Generate Qr Code");
                Intent i = new Intent(QrCodeRecordActivity.this, QrCodeSpecialActivity.class);
                startActivity(i);
                finish();
            }
        });

        radioButtonSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplication.mContext, "Qr Code Setting");
                Intent i = new Intent(QrCodeRecordActivity.this, QrCodeSettingActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow closes the screen; every item, this one included, still goes on to
            // super.
            case android.R.id.home:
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
        getMenuInflater().inflate(R.menu.menu_record, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem collectItem = menu.findItem(R.id.action_collect);
        MenuItem exportTextItem = menu.findItem(R.id.action_export_txt);
        MenuItem exportExcelItem = menu.findItem(R.id.action_export_excel);

        // Each listener returns false, so the click is not consumed here and also reaches
        // onOptionsItemSelected, which acts only on the home item.
        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(QrCodeRecordActivity.this, QrCodeSearchActivity.class);
                startActivity(i);
                return false;
            }
        });

        collectItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(QrCodeRecordActivity.this, QrCodeCollectActivity.class);
                startActivity(i);
                return false;
            }
        });

        exportTextItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                exportRecordText();
                return false;
            }
        });

        exportExcelItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                exportRecordExcel();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private void exportRecordText() {
        // false selects the text export. Each tap builds a new task instance because an AsyncTask
        // can run only once.
        new ExportRecordTask(false).execute();
    }

    /**
     * The result is true when at least one record was read and its file was written, and false when
     * the query returned null or an empty list, or the file could not be written.
     */
    private class ExportRecordTask extends AsyncTask<Void, Integer, Boolean> {
        // true writes an Excel workbook, false a text file.
        private final boolean excel;

        ExportRecordTask(boolean excel) {
            this.excel = excel;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a background thread. It replaces qrCodeScanList with every stored record. If
            // the result is null or empty, it returns false without creating a file, and
            // onPostExecute then shows the no-record hint.
            boolean doneSuccess;
            qrCodeScanList = dbManager.queryAll();
            if (null != qrCodeScanList && qrCodeScanList.size() > 0) {
                // The Excel export reads the list from the field, so the query above must come
                // first.
                if (excel) {
                    return exportExcelToFile();
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Each record becomes one line of seven tab-separated values ending in CRLF: id,
                // name, tag, time, type, collected flag, path. A null value is written as the text
                // null. A record with _id 5 and name abc begins with 5, tab, abc, tab.
                for (int i = 0; i < qrCodeScanList.size(); i ++) {
                    stringBuilder.append(qrCodeScanList.get(i).get_id() + "\t");
                    stringBuilder.append(qrCodeScanList.get(i).getName() + "\t");
                    stringBuilder.append(qrCodeScanList.get(i).getTag() + "\t");
                    stringBuilder.append(qrCodeScanList.get(i).getTime() + "\t");
                    stringBuilder.append(qrCodeScanList.get(i).getType() + "\t");
                    stringBuilder.append(qrCodeScanList.get(i).getIsCollected() + "\t");
                    stringBuilder.append(qrCodeScanList.get(i).getPath() + "\r\n");
                }

                // Write errors are caught inside exportTextToFile and come back as false.
                doneSuccess = true;
                if (!TextUtils.isEmpty(stringBuilder)) {
                    doneSuccess = exportTextToFile(stringBuilder.toString());
                }
            } else {
                doneSuccess = false;
            }
            return doneSuccess;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // There are three outcomes. Success shows the path. A failure with records present
            // means the write failed. Otherwise there were no records.
            if (aBoolean) {
                // The message shows the path that the export stored before writing.
                Toast.makeText(QrCodeRecordActivity.this,
                        getString(excel ? R.string.export_excel_record_success : R.string.export_text_record_success) + exportTextFilePath,
                        Toast.LENGTH_SHORT).show();
            } else if (null != qrCodeScanList && qrCodeScanList.size() > 0) {
                Toast.makeText(QrCodeRecordActivity.this, R.string.export_record_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(QrCodeRecordActivity.this, R.string.export_no_record_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the file name from Constants.IMG_PATH and CommonUtils.getStringDate, creates the
     * parent folder, and writes the text in GBK encoding. Returns true only when the write and the
     * close complete without IOException.
     */
    private boolean exportTextToFile(String text) {

        String filePath = Constants.IMG_PATH + File.separator +
                "ZXingLite_Export_Text_" + CommonUtils.getStringDate() + ".txt";
        // Stored before the write so that onPostExecute can name the file in its toast.
        exportTextFilePath = filePath;

        File file = new File(filePath);
        // Without the parent folder, opening the stream throws FileNotFoundException, which is an
        // IOException, and the export reports failure.
        CommonUtils.makeDir(file.getParentFile());

        // 文件输出流，以追加的形式输出到文件
        // The file stream is closed on leaving the block, also when writing fails.
        try (FileOutputStream fileOutputStream = new FileOutputStream(filePath, true)) {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "gbk");
            outputStreamWriter.write(text);
            // Closing the writer flushes its buffered characters into the stream before success is
            // reported.
            outputStreamWriter.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void exportRecordExcel() {
        new ExportRecordTask(true).execute();
    }

    /**
     * Writes qrCodeScanList to an .xls workbook, one row per record, in the columns of the text
     * export; false when it could not be written.
     */
    private boolean exportExcelToFile() {
        // Same naming scheme as the text export but with an .xls ending. This stream is not opened
        // in append mode, so a file with the same name is replaced.
        String filePath = Constants.IMG_PATH + File.separator +
                "ZXingLite_Export_Excel_" + CommonUtils.getStringDate() + ".xls";
        exportTextFilePath = filePath;
        File file = new File(filePath);
        CommonUtils.makeDir(file.getParentFile());
        try (FileOutputStream out = new FileOutputStream(file)) {
            WritableWorkbook workbook = Workbook.createWorkbook(out);
            WritableSheet sheet = workbook.createSheet("ZXingLite", 0);
            for (int i = 0; i < qrCodeScanList.size(); i++) {
                QrCodeScan qrCodeScan = qrCodeScanList.get(i);
                // Concatenating an empty string turns every value, null included, into text: a
                // null name becomes the word null.
                String[] cells = {qrCodeScan.get_id() + "", qrCodeScan.getName() + "", qrCodeScan.getTag() + "",
                        qrCodeScan.getTime() + "", qrCodeScan.getType() + "", qrCodeScan.getIsCollected() + "",
                        qrCodeScan.getPath() + ""};
                for (int j = 0; j < cells.length; j++) {
                    // Label takes the column first, then the row. Record i fills row i and there
                    // is no header row, so the third record's path lands in column 6 of row 2.
                    sheet.addCell(new Label(j, i, cells[j]));
                }
            }
            // write must come before close for the cells to reach the stream; the try block then
            // closes the stream itself.
            workbook.write();
            workbook.close();
            return true;
        } catch (IOException | WriteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts this screen's analytics session; the onPause call below ends it and must stay
        // paired with this one.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
