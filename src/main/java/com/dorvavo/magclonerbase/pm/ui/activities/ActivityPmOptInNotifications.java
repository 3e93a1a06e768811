/*
 * Screen for the per-title email opt-in switches, built on ActivityPmNotificationCentreBase. It
 * overrides that class's hooks. getNotificationType marks the screen as the OPTIN section and
 * getHeaderText supplies the header. loadSettings fetches every email setting and passes the list
 * to showSettings. applySetting sends one changed switch to the server through appRequests and
 * calls showNotSaved if the request fails.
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

public class ActivityPmOptInNotifications extends ActivityPmNotificationCentreBase {


    /**
     * Builds a plain intent with no extras; the screen loads everything it shows from the server.
     */
    public static void start(Context context)
    {
        Intent i = new Intent(context, ActivityPmOptInNotifications.class);
        context.startActivity(i);
    }


    @Override
    protected void applySetting (final boolean value, final EmailSettings item)
    {
        // Only the opt-in flag takes the new value; the partner flag is resent as the item already
        // holds it so it is left unchanged. A failed update is told and its switch put back.
        appRequests.updateEmailSettings(item.getTitleGuid(), value, item.getPartnerOptIn(), new Response.Listener<GetEmailSettings>() {
                            // Success needs no work: the switch already shows the value the user
                            // chose.
                            @Override
                            public void onResponse(GetEmailSettings getEmailSettings)
                            {

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError)
                            {
                                // The failed value and item are both passed so the matching switch
                                // can be restored.
                                showNotSaved(value, item);
                            }
                        }
        );
    }

    @Override
    protected NotificationSection getNotificationType()
    {
        return NotificationSection.OPTIN;
    }

    @Override
    protected String getHeaderText()
    {
        return getString(R.string.pm_optin_notifications_header);
    }




    @Override
    protected void loadSettings ()
    {
        // The same request feeds the partner screen; what differs between the two screens is only
        // which flag applySetting changes.
        appRequests.getAllEmailSettings(new Response.Listener<GetAllEmailSettings>() {
            @Override
            public void onResponse(GetAllEmailSettings getEmailSettings)
            {
                // A null response or a null list shows nothing, leaving the screen as it was.
                if (getEmailSettings != null && getEmailSettings.value != null)
                {
                    showSettings(getEmailSettings.value);
                }
            }
        }, new Response.ErrorListener() {
            // Load failures are ignored: nothing is shown and no retry is made, so the list stays
            // empty until the screen is opened again.
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
            }
        });
    }

}
