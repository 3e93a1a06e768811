package com.dorvavo.magclonerreader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * What the device is and can do: its Android version and its network.
 */
public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean supportsTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isMinKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Whether the device's accounts may not be offered as e-mail suggestions; they may. */
    public static boolean isAccountListDisabled() {
        return false;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** How this device shows custom-build issues: phones scroll them, larger screens do not. */
    public enum DisplayMode {
        NONE,
        CUSTOM
    }

    public DisplayMode getDisplayMode() {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600 ? DisplayMode.CUSTOM : DisplayMode.NONE;
    }

    /** True where custom-build issues are read; EPUB issues then read as pages. */
    public boolean isTextMode() {
        return getDisplayMode() != DisplayMode.NONE;
    }
}
