/*
 * Opens zxinglite.db at version 1 and, only when the database does not exist yet, creates the
 * single qrcode_scan table that QrCodeScan mirrors.
 */
package com.jalrenix.zxinglite.zxinglite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the qrcode_scan table, its columns in the order DBManager.insert writes them.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "zxinglite.db";
    private static final int DB_VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is autoincrement, so ids are not reused after deletes; the other columns are
        // nullable text or integer.
        db.execSQL("create table qrcode_scan(_id integer primary key autoincrement, " +
                "name text, time text, path text, type integer, tag integer, isCollected integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
