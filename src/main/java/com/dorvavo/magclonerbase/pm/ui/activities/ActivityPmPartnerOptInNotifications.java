/*
 * Screen for the per-title partner email opt-in switches, built on
 * ActivityPmNotificationCentreBase like the plain opt-in screen. getNotificationType reports the
 * PARTNER_OPTIN section and getHeaderText gives the partner header. loadSettings fetches all email
 * settings and hands them to showSettings. applySetting sends one changed partner flag to the
 * server, keeps the item's opt-in flag as it is, and calls showNotSaved if the request fails.
 */
package com.dorvavo.magclonerbase.pm.ui.activities;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.model.EmailSettings;
import com.dorvavo.magclonerbase.model.GetAllEmailSettings;
import com.dorvavo.magclonerbase.model.GetEmailSettings;
import com.dorvavo.vanadvisor.R;

public class ActivityPmPartnerOptInNotifications extends ActivityPmNotificationCentreBase {


    /**
     * Launches with a bare intent and no extras; all displayed data is fetched by loadSettings.
     */
    public static void start(Context context)
    {
        Intent i = new Intent(context, ActivityPmPartnerOptInNotifications.class);
        context.startActivity(i);
    }


    @Override
    protected void applySetting (final boolean value, final EmailSettings item)
    {
        // Argument order matters: the item's own opt-in flag is resent unchanged and only the
        // partner flag takes the new value. A failure is told and its switch put back.
        appRequests.updateEmailSettings(item.getTitleGuid(), item.getOptIn(), value, new Response.Listener<GetEmailSettings>() {
                            // An empty success handler: the switch already shows the new partner
                            // value, so nothing changes on success.
                            @Override
                            public void onResponse(GetEmailSettings getEmailSettings)
                            {

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError)
                            {
                                // value is the partner flag that failed to save; showNotSaved
                                // receives it with the item so that switch can be reset.
                                showNotSaved(value, item);
                            }
                        }
        );
    }

    @Override
    protected NotificationSection getNotificationType()
    {
        return NotificationSection.PARTNER_OPTIN;
    }

    @Override
    protected String getHeaderText()
    {
        return getString(R.string.pm_partneroptin_notifications_header);
    }




    @Override
    protected void loadSettings ()
    {
        // Loads the full email settings list, the same request the opt-in screen makes; this
        // screen differs only in which flag it edits.
        appRequests.getAllEmailSettings(new Response.Listener<GetAllEmailSettings>() {
            @Override
            public void onResponse(GetAllEmailSettings getEmailSettings)
            {
                // Shows the list only when both the response and its value are present; otherwise
                // the screen keeps its current content.
                if (getEmailSettings != null && getEmailSettings.value != null)
                {
                    showSettings(getEmailSettings.value);
                }
            }
        }, new Response.ErrorListener() {
            // Errors are swallowed with no message or retry, so a failed load leaves the list
            // blank.
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
            }
        });
    }

}
