/*
 * Shares an issue as plain text through a chooser: the subject joins the title name and issue name
 * with " - ", and the body is a formatted string with both names and the mid-size cover URL.
 */
package com.dorvavo.magclonerreader.utils;

import android.app.Activity;
import android.content.Intent;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.datamodel.Issue;

/**
 * Shares an issue through the apps the device offers for text.
 */
public class Share {

    public void shareIssue(Activity activity, Issue issue) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, issue.getTitleName() + " - " + issue.getName());
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_issue_text, issue.getTitleName(), issue.getName(), issue.getMidCoverUrl()));
        // createChooser makes the system show the app list each time instead of sending to a
        // default app.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_chooser_title)));
    }
}
