package com.dorvavo.magclonerbase.archive;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The issues and titles the user archived, kept in the app's preferences. Archived items stay in
 * the lists but are drawn tinted.
 */
public class ArchivedItems {

    private static final String PREFS = "archived_items";
    private static final String KEY = "archived";

    private final SharedPreferences prefs;

    public ArchivedItems(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isArchived(Issue issue) {
        return ids().contains(key(issue));
    }

    public boolean isArchived(Magazine magazine) {
        return ids().contains(key(magazine));
    }

    public void setArchived(Issue issue, boolean archived) {
        Set<String> ids = new HashSet<>(ids());
        if (archived) ids.add(key(issue)); else ids.remove(key(issue));
        prefs.edit().putStringSet(KEY, ids).apply();
    }

    /** Takes the archived issues out of a shown list, so that the list shows what is left. */
    public void update(ArrayList<?> items) {
        for (Iterator<?> it = items.iterator(); it.hasNext(); ) {
            Object item = it.next();
            if (item instanceof Issue && isArchived((Issue) item)) it.remove();
        }
    }

    private Set<String> ids() {
        return prefs.getStringSet(KEY, new HashSet<String>());
    }

    private static String key(Issue issue) {
        return "issue:" + issue.getId();
    }

    private static String key(Magazine magazine) {
        return "title:" + magazine.getTitleId();
    }
}
