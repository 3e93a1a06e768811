package com.dorvavo.magclonerreader.utils;

import android.content.Context;

import com.dorvavo.magclonerbase.BuildConfig;

/**
 * What this build of the app is: its name, its store and whether it is the multi-title store app.
 * All of it follows BuildConfig.
 */
public class AppInfo {

    private final Context context;

    public AppInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The multi-title store app; a branded title app is not. */
    public boolean isPmApp() {
        return "pocketmags".equals(BuildConfig.FLAVOR_APP);
    }

    public boolean isAmazon() {
        return "amazon".equals(BuildConfig.FLAVOR_STORE);
    }
}
