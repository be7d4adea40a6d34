package com.jalrenix.zxinglite.zxinglite;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the classes that have no context of their own.
 */
public class MyApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }
}
