/*
 * Sets up the process-wide logger and keeps a static handle to the application, so other code can
 * reach the shared account token.
 */
package com.ixtavio.szmy;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Access token of the logged-in account.
     */
    public String account;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
