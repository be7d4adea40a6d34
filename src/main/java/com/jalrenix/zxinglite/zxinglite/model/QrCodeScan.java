/*
 * Holds one row of qrcode_scan in memory and is Parcelable, so whole lists can travel in intent
 * extras such as "recordList". writeToParcel and the Parcel constructor move the seven fields in
 * one fixed order.
 */
package com.jalrenix.zxinglite.zxinglite.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the qrcode_scan table. type: 1 scan, 2 generate, 3 recognise; isCollected: 1 collected.
 */
public class QrCodeScan implements Parcelable {

    /**
     * Filled from the autoincrement column; a record built with the no-arg constructor keeps 0
     * until it is set.
     */
    private int _id;
    private String name;
    private String time;
    private String path;
    private int type;
    private int tag;
    private int isCollected;

    /**
     * Fields start as null or 0, so a new record is uncollected until setIsCollected(1) is called.
     */
    public QrCodeScan() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: _id, name, time, path, type, tag,
     * isCollected. A field added to one side must be added to the other at the same place.
     */
    protected QrCodeScan(Parcel in) {
        _id = in.readInt();
        name = in.readString();
        time = in.readString();
        path = in.readString();
        type = in.readInt();
        tag = in.readInt();
        isCollected = in.readInt();
    }

    /**
     * The platform looks this field up by the name CREATOR when it rebuilds records from a Parcel.
     */
    public static final Creator<QrCodeScan> CREATOR = new Creator<QrCodeScan>() {
        @Override
        public QrCodeScan createFromParcel(Parcel in) {
            return new QrCodeScan(in);
        }

        @Override
        public QrCodeScan[] newArray(int size) {
            return new QrCodeScan[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeInt(tag);
        dest.writeInt(isCollected);
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }
}
