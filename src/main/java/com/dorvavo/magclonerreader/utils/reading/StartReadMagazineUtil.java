package com.dorvavo.magclonerreader.utils.reading;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.reader.activities.BaseReader;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazine;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazineCustom;
import com.dorvavo.magclonerreader.transition.TransitionOptionsHelper;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

/**
 * Opens a downloaded issue in its reader: custom-build issues in the scrolling reader where the
 * device shows them, the others in the page reader.
 */
public class StartReadMagazineUtil {

    private final Context context;

    public StartReadMagazineUtil(Context context) {
        this.context = context;
    }

    /** startingView, which may be null, is where the reader grows from; source names the caller. */
    public void startReadMagazine(Issue issue, View startingView, String source) {
        AppLog.debug("StartReadMagazine", "reading " + issue.getId() + " from " + source);
        Class<?> reader = issue.isCustomOnly() || (issue.isCustom() && new DeviceInfo(context).getDisplayMode() != DeviceInfo.DisplayMode.NONE)
                ? ReadMagazineCustom.class : ReadMagazine.class;
        Intent intent = new Intent(context, reader).putExtra(BaseReader.EXTRA_ISSUE, issue);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, TransitionOptionsHelper.createTransitionOptions(startingView));
    }
}
