package com.dorvavo.magclonerreader.utils.reading;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.reader.activities.BaseReader;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazine;
import com.dorvavo.magclonerreader.transition.TransitionOptionsHelper;
import com.dorvavo.magclonerreader.utils.AppLog;

/**
 * Opens a downloaded issue in the reader.
 */
public class StartReadMagazineUtil {

    private final Context context;

    public StartReadMagazineUtil(Context context) {
        this.context = context;
    }

    /** startingView, which may be null, is where the reader grows from; source names the caller. */
    public void startReadMagazine(Issue issue, View startingView, String source) {
        AppLog.debug("StartReadMagazine", "reading " + issue.getId() + " from " + source);
        Intent intent = new Intent(context, ReadMagazine.class).putExtra(BaseReader.EXTRA_ISSUE, issue);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, TransitionOptionsHelper.createTransitionOptions(startingView));
    }
}
