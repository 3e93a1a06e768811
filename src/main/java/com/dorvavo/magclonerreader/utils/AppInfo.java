package com.dorvavo.magclonerreader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.dorvavo.magclonerbase.BuildConfig;
import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.datamodel.Magazine;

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

    public int getNotificationColor() {
        return context.getResources().getColor(R.color.primary);
    }

    /** The multi-title store app; a branded title app is not. */
    public boolean isPmApp() {
        return "pocketmags".equals(BuildConfig.FLAVOR_APP);
    }

    public boolean isAmazon() {
        return "amazon".equals(BuildConfig.FLAVOR_STORE);
    }

    /** The title's guid, under which the server keeps the title's e-mail settings. */
    public String getGuid() {
        return context.getString(R.string.guid);
    }

    /** This installation's id, made once and kept; the server knows the device by it. */
    public String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    /** Amazon's own devices, whatever store the app came from. */
    public static boolean isAmazonDevice(Context context) {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** This build is for Amazon's store. */
    public static boolean isAmazon(Activity activity) {
        return "amazon".equals(BuildConfig.FLAVOR_STORE);
    }

    /** The title this app is the app of. */
    public static Magazine getDefaultMagazine(Context context) {
        return new Magazine(context.getResources().getInteger(R.integer.title_id),
                context.getString(R.string.title_guid), context.getString(R.string.app_name));
    }

    /** Only the multi-title store app names the title beside the issue. */
    public static boolean shouldShowIssueTitle(Context context) {
        return new AppInfo(context).isPmApp();
    }

    /** The store app reports to the primary analytics account, title apps to the other. */
    public static boolean isPrimaryApp(Context context) {
        return new AppInfo(context).isPmApp();
    }

    /** The store app; see isPmApp. */
    public boolean isPocketmags() {
        return isPmApp();
    }

    /** The account settings are shown in this build. */
    public boolean isAccountHidden() {
        return false;
    }

    public static boolean isOffline(Context context) {
        return !new DeviceInfo(context).isConnected();
    }

    /** Opens the app's page in the store it came from. */
    public static void openAppStore(Context context, String packageName) {
        String store = "amazon".equals(BuildConfig.FLAVOR_STORE) ? "amzn://apps/android?p=" : "market://details?id=";
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(store + packageName));
        if (!(context instanceof Activity)) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
