package com.dorvavo.magclonerreader.di.modules;

import android.content.Context;

import com.dorvavo.magclonerreader.datamodel.Issue;

/**
 * The per-issue scope: what is built for one open issue.
 */
public class IssueModule {

    public final Context context;
    public final Issue issue;

    public IssueModule(Context context, Issue issue) {
        this.context = context;
        this.issue = issue;
    }
}
