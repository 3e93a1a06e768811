package com.dorvavo.magclonerreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvavo.magclonerbase.BuildConfig;

import java.util.UUID;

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

    /** This installation's id, made once and kept; the server knows the device by it. */
    public String getGuid() {
        SharedPreferences prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }
}
