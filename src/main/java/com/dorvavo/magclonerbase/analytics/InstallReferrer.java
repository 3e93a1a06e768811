package com.dorvavo.magclonerbase.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.appindexing.AndroidAppUri;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;
import com.dorvavo.magclonerreader.utils.AppLog;

/**
 * Receives install broadcasts and stores either a referrer (sent to the server later) or a deep
 * link in the default shared preferences.
 */
public class InstallReferrer extends BroadcastReceiver {
  private static final String LOG_TAG = "InstallReferrer";

  private static final String PREF_REFERRAL = "pref_referral";
  private static final String PREF_REFERRAL_SENT = "pref_referral_sent";
  private static final String PREF_DEEPLINK = "pref_deeplink";

  private static final String POCKETMAGS_PREFIX = "pocketmags/";

  @Override
  public void onReceive(final Context context, final Intent intent) {
    AppLog.debug(LOG_TAG, "Received install broadcast", true);

    // First check the referrer name of the app that opened us
    String referrerName = intent.getStringExtra("android.intent.extra.REFERRER_NAME");
    if ((referrerName != null) && referrerName.startsWith("android-app://")) {
      AndroidAppUri referrerUri = AndroidAppUri.newAndroidAppUri(Uri.parse(referrerName));
      String sourcePackage = referrerUri.getPackageName();
      // Only links whose source package is this app are stored; every other package, the app
      // crawler included, stores nothing.
      if (context.getPackageName().equals(sourcePackage)) {
        // We're getting a link from ourselves so save it as the app referrer:
        Uri appUri = referrerUri.getDeepLinkUri();
        // A link with no deep link part has nothing to save.
        if (appUri != null) {
          saveReferrer(context, referrerUri.getDeepLinkUri().toString());
        }
      } else if ("com.google.appcrawler".equals(sourcePackage)) {
        // Links from the app crawler are ignored
      }
    } else {
      // Otherwise read the Play Store install referrer

      final String action = intent.getAction();
      if (action != null) {
        // Check for the action field before doing anything
        if (TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER")) {
          try {
            // The extra can be absent; then startsWith throws and the catch below swallows it, so
            // nothing is stored.
            final String referrer = intent.getStringExtra("referrer");
            AppLog.debug(LOG_TAG, "Referrer = " + referrer, true);
            // Values starting with "pocketmags/" are kept as a deep link and never reach the
            // referrer sent to the server.
            if (referrer.startsWith(POCKETMAGS_PREFIX)) {
              saveDeeplink(context, referrer);
            } else {
              saveReferrer(context, referrer);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /** Look for a previously stored referrer and send it to server if it hasn't already been sent */
  public static void sendStoredReferrer(final Context context) {
    AppLog.debug(LOG_TAG, "Checking send referrer", true);
    // Once the sent flag is true this returns at once, until a referrer saved later clears it.
    if (!isReferrerSent(context)) {
      final String referrer = getStoredReferrer(context);
      // An empty or missing referrer still sets the sent flag; a referrer saved after this first
      // check clears it again.
      if (referrer != null && !referrer.equals("")) {
        try {
          AppLog.debug(LOG_TAG, "Sending referrer: " + referrer, true);
          AppRequests.getInstance(context).sendReferrer(referrer, new Response.Listener<BaseJsonResponse>() {
            @Override
            public void onResponse(BaseJsonResponse jsonresponse) {
              // A null or unsuccessful response clears the flag, so the next call sends the
              // referrer again.
              if (jsonresponse != null && jsonresponse.success) {
                setReferrerSent(context, true);
                AppLog.info(LOG_TAG, "Referral data sent", true);
              } else {
                setReferrerSent(context, false);
                AppLog.info(LOG_TAG, "Error sending referral data", true);
              }
            }
          }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
              setReferrerSent(context, false);
              AppLog.info(LOG_TAG, "Error sending referral data", true);
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        setReferrerSent(context, true); // mark referrer as sent so we don't keep checking for it
      }
    }
  }

  private static void saveReferrer(Context c, String referrer) {
    // Persist the referrer, not sent yet
    PreferenceManager.getDefaultSharedPreferences(c).edit().putString(PREF_REFERRAL, referrer)
        .putBoolean(PREF_REFERRAL_SENT, false).commit();
  }

  private static String getStoredReferrer(Context c) {
    String referrer = null;
    try {
      // Defaults to an empty string, so null is returned only if reading the preference throws.
      referrer = PreferenceManager.getDefaultSharedPreferences(c).getString(PREF_REFERRAL, "");
    } catch (Exception e) {
    }
    return referrer;
  }

  private static boolean isReferrerSent(Context c) {
    return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(PREF_REFERRAL_SENT, false);
  }

  private static void setReferrerSent(Context c, boolean sent) {
    PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean(PREF_REFERRAL_SENT, sent).commit();
  }

  private static void saveDeeplink(final Context context, final String referrer) {
    if (context != null) {
      // Save the deeplink from the referrer
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_DEEPLINK, referrer).commit();
    }
  }

  private static String getDeeplink(Context c) {
    String deeplink = "";
    // A null context gives an empty string rather than throwing.
    if (c != null) {
      deeplink = PreferenceManager.getDefaultSharedPreferences(c).getString(PREF_DEEPLINK, "");
    }
    return deeplink;
  }

}
