package com.dorvavo.magclonerreader.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's remembered state: the last page read of each issue.
 */
public class ReaderPreferences {

    /** How far a double tap zooms in. */
    public static final float DOUBLE_TAP_ZOOM = 2.5f;
    public static final float MAX_ZOOM = 4f;

    private final SharedPreferences prefs;

    public ReaderPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("reader", Context.MODE_PRIVATE);
    }

    public int getLastPage(int issueId) {
        return prefs.getInt("lastpage_" + issueId, 0);
    }

    public void setLastPage(int issueId, int page) {
        prefs.edit().putInt("lastpage_" + issueId, page).apply();
    }
}
