package com.example.yeyanan.pugongying;

import android.app.Application;

import cn.leancloud.AVOSCloud;

/**
 * Connects the app to its LeanCloud backend; the server is named in the string resources.
 */
public class PugongyingApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AVOSCloud.initialize(this, getString(R.string.app_id), getString(R.string.app_key),
                getString(R.string.server_url));
    }
}
