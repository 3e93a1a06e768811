/*
 * Shows and saves the new-issue mail switch of each followed title, using the base screen's list
 * and undo on failure.
 */
package com.dorvavo.magclonerbase.pm.ui.activities;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.model.EmailSettings;
import com.dorvavo.magclonerbase.model.GetAllEmailSettings;
import com.dorvavo.vanadvisor.R;

/**
 * The new-issue mails of each title the account follows.
 */
public class ActivityPmEmailNotifications extends ActivityPmNotificationCentreBase {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityPmEmailNotifications.class));
    }

    @Override
    protected void applySetting(final boolean value, final EmailSettings item) {
        // Only a failure is handled, because the success listener is null: the switch goes back to
        // its earlier value and a toast tells the user.
        appRequests.updateIssueNotification(item.getTitleGuid(), value, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showNotSaved(value, item);
            }
        });
    }

    @Override
    protected NotificationSection getNotificationType() {
        // Tells the shared adapter which of the three mail kinds these switches control.
        return NotificationSection.NEW_ISSUE;
    }

    @Override
    protected String getHeaderText() {
        return getString(R.string.pm_email_notifications_header);
    }

    @Override
    protected void loadSettings() {
        // There is no error listener, and a response with no value shows nothing, so in both cases
        // the list stays empty.
        appRequests.getAllEmailSettings(new Response.Listener<GetAllEmailSettings>() {
            @Override
            public void onResponse(GetAllEmailSettings settings) {
                if (settings != null && settings.value != null) showSettings(settings.value);
            }
        }, null);
    }
}
