/*
 * Wraps one writable SQLite connection, opened in the constructor, over the table qrcode_scan.
 * insert, update and delete change rows; every query copies each row into a new QrCodeScan,
 * reading columns by name, with results ordered by _id descending. Whether insert first removes
 * rows with the same trimmed name depends on a stored setting read on each call. insertList runs
 * insert in a loop inside a single transaction, so its deletes and inserts commit or roll back
 * together.
 */
package com.jalrenix.zxinglite.zxinglite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrenix.zxinglite.zxinglite.MyApplication;
import com.jalrenix.zxinglite.zxinglite.constant.PreferenceConstant;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.jalrenix.zxinglite.zxinglite.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

    private DBOpenHelper helper;
    /**
     * Shared by every method; it is obtained once, in the constructor.
     */
    private SQLiteDatabase db;

    public DBManager(Context context) {
        helper = new DBOpenHelper(context);
        //因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        //所以要确保context已初始化,我们可以把实例化DBManager(）放在Activity的onCreat(）中行。当然也在application初始化
        db = helper.getWritableDatabase();
    }

    /**
     * add records
     * @param qrcodeScan
     */
    public void insert(QrCodeScan qrcodeScan){
        // The name is trimmed both for the duplicate lookup and for the stored value; a null name
        // throws here before anything is written.
        String name = qrcodeScan.getName().trim();
        Cursor c = db.rawQuery("select * from qrcode_scan where name=? order by _id desc", new String[]{name + ""});

        // 设置 是否同二维码保存数据
        boolean isSameRecordCreate = (boolean) SharedPreferenceUtils.get(MyApplication.mContext, PreferenceConstant.SETTING_SAME_RECORD_CREATE, false);
        if (!isSameRecordCreate) {
            // 如果多次扫同一二维码，第一次保存扫描信息
            // 以后删除重复的记录，再插入最近扫描记录
            // cursor.moveToNext() 内部的cursor指向下一条记录cursor.next()，一般初始化cursor指向第一条记录的前面
            while (c.moveToNext()) {
                // E.g. rows named "abc" with _id 4, 7 and 9 are all deleted, then the new row is
                // inserted, leaving a single "abc" row.
                delete(c.getInt(c.getColumnIndex("_id")));
            }
        }
        // Values are positional: null for _id, the first column, then name, time, path, type, tag
        // and isCollected, so they must follow the table's column order.
        db.execSQL("insert into qrcode_scan values(null,?,?,?,?,?,?)",
                new Object[]{
                        qrcodeScan.getName().trim(),
                        qrcodeScan.getTime(),
                        qrcodeScan.getPath(),
                        qrcodeScan.getType(),
                        qrcodeScan.getTag(),
                        qrcodeScan.getIsCollected()
                });
        if (c != null) c.close();
    }

    /**
     * add records
     * @param qrcodeScans
     */
    public void insertList(List<QrCodeScan> qrcodeScans){

        // 所有插入在同一事务中进行，出错时回滚
        db.beginTransaction();
        // If any insert throws, the exception is caught and printed, setTransactionSuccessful is
        // skipped, and endTransaction rolls back every earlier delete and insert of the batch; the
        // caller gets no exception.
        try {
            for (QrCodeScan qs : qrcodeScans) {
                insert(qs);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * modify records
     * @param qrcodeScan
     */
    public void update(QrCodeScan qrcodeScan){
        // Overwrites all six columns of the row with this _id; the name is not trimmed here,
        // unlike in insert. An _id with no row changes nothing.
        db.execSQL("update qrcode_scan set name=?,time=?, path=?,type=?,tag=?,isCollected=? where _id=?",
                new Object[]{
                        qrcodeScan.getName(),
                        qrcodeScan.getTime(),
                        qrcodeScan.getPath(),
                        qrcodeScan.getType(),
                        qrcodeScan.getTag(),
                        qrcodeScan.getIsCollected(),
                        qrcodeScan.get_id()});

    }

    /**
     * delete records
     * @param _id
     */
    public void delete(int _id) {
        // Deleting an _id that does not exist is a no-op.
        db.execSQL("delete from qrcode_scan where _id=?", new Object[]{_id});
    }

    /**
     * query one record of the given type
     * @param type
     * @return
     */
    public QrCodeScan query(int type) {
        // A new object is returned even when no row matches, so callers get default field values
        // rather than null.
        QrCodeScan qrcodeScan = new QrCodeScan();
        Cursor c = db.rawQuery("select * from qrcode_scan where type=? order by _id desc", new String[]{type + ""});
        // The loop overwrites the same object for each row, so the result holds the last row
        // visited; with _id descending, that is the matching row with the smallest _id.
        while (c.moveToNext()) {
            qrcodeScan.set_id(c.getInt(c.getColumnIndex("_id")));
            qrcodeScan.setName(c.getString(c.getColumnIndex("name")));
            qrcodeScan.setTime(c.getString(c.getColumnIndex("time")));
            qrcodeScan.setPath(c.getString(c.getColumnIndex("path")));
            qrcodeScan.setType(c.getInt(c.getColumnIndex("type")));
            qrcodeScan.setTag(c.getInt(c.getColumnIndex("tag")));
            qrcodeScan.setIsCollected(c.getInt(c.getColumnIndex("isCollected")));
        }
        c.close();
        return qrcodeScan;
    }

    /**
     * query all records
     * @return
     */
    public List<QrCodeScan> queryAll() {
        ArrayList<QrCodeScan> qrcodeScans = new ArrayList<QrCodeScan>();
        // Newest rows by _id come first; an empty table gives an empty list.
        Cursor c = db.rawQuery("select * from qrcode_scan order by _id desc", null);
        while (c.moveToNext()) {
            QrCodeScan qrcodeScan = new QrCodeScan();
            qrcodeScan.set_id(c.getInt(c.getColumnIndex("_id")));
            qrcodeScan.setName(c.getString(c.getColumnIndex("name")));
            qrcodeScan.setTime(c.getString(c.getColumnIndex("time")));
            qrcodeScan.setPath(c.getString(c.getColumnIndex("path")));
            qrcodeScan.setType(c.getInt(c.getColumnIndex("type")));
            qrcodeScan.setTag(c.getInt(c.getColumnIndex("tag")));
            qrcodeScan.setIsCollected(c.getInt(c.getColumnIndex("isCollected")));
            qrcodeScans.add(qrcodeScan);
        }
        c.close();
        return qrcodeScans;
    }

    /**
     * query records by type
     * @return
     */
    public List<QrCodeScan> queryByType(int type) {
        ArrayList<QrCodeScan> qrcodeScans = new ArrayList<QrCodeScan>();
        // The int is passed as text; SQLite compares it against the stored value and returns only
        // rows of that type, newest first.
        Cursor c = db.rawQuery("select * from qrcode_scan where type=? order by _id desc", new String[]{type + ""});
        while (c.moveToNext()) {
            QrCodeScan qrcodeScan = new QrCodeScan();
            qrcodeScan.set_id(c.getInt(c.getColumnIndex("_id")));
            qrcodeScan.setName(c.getString(c.getColumnIndex("name")));
            qrcodeScan.setTime(c.getString(c.getColumnIndex("time")));
            qrcodeScan.setPath(c.getString(c.getColumnIndex("path")));
            qrcodeScan.setType(c.getInt(c.getColumnIndex("type")));
            qrcodeScan.setTag(c.getInt(c.getColumnIndex("tag")));
            qrcodeScan.setIsCollected(c.getInt(c.getColumnIndex("isCollected")));
            qrcodeScans.add(qrcodeScan);
        }
        c.close();
        return qrcodeScans;
    }

    /**
     * query records by collected state
     * @return
     */
    public List<QrCodeScan> queryByCollected(int isCollected) {
        ArrayList<QrCodeScan> qrcodeScans = new ArrayList<QrCodeScan>();
        // E.g. passing 1 returns the rows the adapter shows as collected, newest first.
        Cursor c = db.rawQuery("select * from qrcode_scan where isCollected=? order by _id desc", new String[]{isCollected + ""});
        while (c.moveToNext()) {
            QrCodeScan qrcodeScan = new QrCodeScan();
            qrcodeScan.set_id(c.getInt(c.getColumnIndex("_id")));
            qrcodeScan.setName(c.getString(c.getColumnIndex("name")));
            qrcodeScan.setTime(c.getString(c.getColumnIndex("time")));
            qrcodeScan.setPath(c.getString(c.getColumnIndex("path")));
            qrcodeScan.setType(c.getInt(c.getColumnIndex("type")));
            qrcodeScan.setTag(c.getInt(c.getColumnIndex("tag")));
            qrcodeScan.setIsCollected(c.getInt(c.getColumnIndex("isCollected")));
            qrcodeScans.add(qrcodeScan);
        }
        c.close();
        return qrcodeScans;
    }

    /**
     * query records whose name contains the keyword
     * @return
     */
    public List<QrCodeScan> queryByKeyword(String keyWord) {
        ArrayList<QrCodeScan> qrcodeScans = new ArrayList<QrCodeScan>();
        // The keyword is wrapped as "%keyword%", so "ab" matches "xaby"; % or _ typed inside the
        // keyword also act as wildcards, and a null keyword becomes the literal text "%null%".
        Cursor c = db.rawQuery("select * from qrcode_scan where name like ? order by _id desc", new String[]{"%" + keyWord + "%"});
        while (c.moveToNext()) {
            QrCodeScan qrcodeScan = new QrCodeScan();
            qrcodeScan.set_id(c.getInt(c.getColumnIndex("_id")));
            qrcodeScan.setName(c.getString(c.getColumnIndex("name")));
            qrcodeScan.setTime(c.getString(c.getColumnIndex("time")));
            qrcodeScan.setPath(c.getString(c.getColumnIndex("path")));
            qrcodeScan.setType(c.getInt(c.getColumnIndex("type")));
            qrcodeScan.setTag(c.getInt(c.getColumnIndex("tag")));
            qrcodeScan.setIsCollected(c.getInt(c.getColumnIndex("isCollected")));
            qrcodeScans.add(qrcodeScan);
        }
        c.close();
        return qrcodeScans;
    }

    /**
     * query collected records whose name contains the keyword
     * @return
     */
    public List<QrCodeScan> queryCollectionByKeyword(String keyWord) {
        ArrayList<QrCodeScan> qrcodeScans = new ArrayList<QrCodeScan>();
        // Same substring match as queryByKeyword, limited to rows whose isCollected is exactly 1.
        Cursor c = db.rawQuery("select * from qrcode_scan where isCollected = 1 and name like ? order by _id desc", new String[]{"%" + keyWord + "%"});
        while (c.moveToNext()) {
            QrCodeScan qrcodeScan = new QrCodeScan();
            qrcodeScan.set_id(c.getInt(c.getColumnIndex("_id")));
            qrcodeScan.setName(c.getString(c.getColumnIndex("name")));
            qrcodeScan.setTime(c.getString(c.getColumnIndex("time")));
            qrcodeScan.setPath(c.getString(c.getColumnIndex("path")));
            qrcodeScan.setType(c.getInt(c.getColumnIndex("type")));
            qrcodeScan.setTag(c.getInt(c.getColumnIndex("tag")));
            qrcodeScan.setIsCollected(c.getInt(c.getColumnIndex("isCollected")));
            qrcodeScans.add(qrcodeScan);
        }
        c.close();
        return qrcodeScans;
    }
}
