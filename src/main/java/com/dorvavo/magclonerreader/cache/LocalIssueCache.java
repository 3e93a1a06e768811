package com.dorvavo.magclonerreader.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The issues downloaded in full, kept as the server described them so that they open without a
 * connection.
 */
public class LocalIssueCache {

    private static final String KEY = "issues";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public LocalIssueCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("local_issue_cache", Context.MODE_PRIVATE);
    }

    public synchronized ArrayList<Issue> getIssues() {
        return gson.fromJson(prefs.getString(KEY, "[]"), new TypeToken<ArrayList<Issue>>() { }.getType());
    }

    public synchronized Issue getIssue(int id) {
        for (Issue issue : getIssues()) {
            if (issue.getId() == id) return issue;
        }
        return null;
    }

    /** Adds the issue, or replaces the copy with the same id. */
    public synchronized void put(Issue issue) {
        ArrayList<Issue> issues = getIssues();
        issues.remove(issue);
        issues.add(issue);
        prefs.edit().putString(KEY, gson.toJson(issues)).apply();
    }

    /** Forgets the issue, as when its download is deleted. */
    public synchronized void remove(Issue issue) {
        ArrayList<Issue> issues = getIssues();
        issues.remove(issue);
        prefs.edit().putString(KEY, gson.toJson(issues)).apply();
    }

    public synchronized void clear() {
        prefs.edit().remove(KEY).apply();
    }
}
