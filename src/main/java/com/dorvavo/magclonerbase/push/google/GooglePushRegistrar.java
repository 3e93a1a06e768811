/*
 * Keeps a GCM registration id current on the device and the server. checkRegistration treats the
 * stored id as missing in three cases: when it is absent, when it was saved under a different app
 * version code, or when its expiry time has passed. In any of those cases it registers in a
 * background AsyncTask. That task fetches an id from GoogleCloudMessaging using the sender id
 * resource, then posts it through AppRequests. The id, version code and a new expiry are saved
 * only when the server reply reports success, so a failed send leaves the old state and the next
 * checkRegistration tries again.
 */
package com.dorvavo.magclonerbase.push.google;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.vanadvisor.R;

import java.io.IOException;
import java.sql.Timestamp;

/**
 * Registers the device for GCM push messages and sends the registration id to the server.
 */
public class GooglePushRegistrar
{

  private static final String TAG = "GooglePushSetup";

  /**
   * Lifespan (7 days) of a registration. Once a registration is expired,
   * the device is registered again.
   */
  public final static long REGISTRATION_EXPIRY_MS = 1000 * 60 * 60 * 24 * 7;










  /**
   * Created lazily inside the background task, on first registration.
   */
  private GoogleCloudMessaging gcm;

  private Context context;


  public GooglePushRegistrar(Context context) {
    this.context = context;
  }

  public void checkRegistration() {
    final String regId = getStoredRegistrationId();

    // An empty result covers no id, an app update, and expiry alike; all three trigger a new
    // registration.
    if (regId.length() == 0) {
      registerInBackground();
    }
  }


  private String getStoredRegistrationId() {
    String registrationId = AppSettings.getPushRegistrationId(context);

    // AppSettings must return a non-null string here, because length() is called on it directly.
    if (registrationId.length() == 0) {
      AppLog.debug(TAG, "Registration not found.");
      registrationId = "";
    } else {
      // Clear the registration id if the app was updated or the registration expired
      int registeredVersion = AppSettings.getPushAppVersion(context);
      // Comparing version codes forces a fresh registration after any app update, because each
      // save records the version that was running.
      int currentVersion = getAppVersion(context);
      // The version check comes first, so an expiry value is read only when the versions match.
      if (registeredVersion != currentVersion || isRegistrationExpired()) {
        AppLog.debug(TAG, "App version changed or registration expired.");
        registrationId = "";
      }
    }
    return registrationId;
  }


  /**
   * @return Application's version code from the {@code PackageManager}.
   */
  private static int getAppVersion(Context context) {
    // Failing to find the app's own package is turned into an unchecked exception rather than
    // handled.
    try {
      PackageInfo packageInfo = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0);
      return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException("Could not get package name: " + e);
    }
  }

  /**
   * Checks if the stored registration expiry time is in the past,
   * which would indicate that the app requires a registration refresh.
   */
  private boolean isRegistrationExpired() {
    long expirationTime = AppSettings.getPushExpirationTime(context);
    // The comparison is strict, so an id stays valid up to and including the exact expiry
    // millisecond.
    return System.currentTimeMillis() > expirationTime;
  }


  /**
   * execute receives a Void array, so the cast in doInBackground holds; the three null values
   * carry no data.
   */
  private void registerInBackground() {
    new AsyncTask() {
      @Override
      protected Object doInBackground(Object[] objects) {
        return registerGcm((Void[]) objects);
      }

      protected String registerGcm(Void... params) {
        String msg = "";
        try {
          if (gcm == null) {
            gcm = GoogleCloudMessaging.getInstance(context);
          }
          String SENDER_ID = context.getString(R.string.gcm_sender_id);
          // register performs blocking network I/O and throws IOException on failure, which is why
          // it runs off the main thread.
          String regid = gcm.register(SENDER_ID);
          msg = "Device registered, registration id=" + regid;

          // The id is persisted only through saveRegistration's server callback, never directly
          // here.
          saveRegistration(context, regid);

        } catch (IOException ex) {
          msg = "Error :" + ex.getMessage();
        }
        return msg;
      }
    }.execute(new Void[]{null, null, null});
  }





  /**
   * The context parameter is used only to read the version code; settings are written through the
   * registrar's own context field.
   */
  private void saveRegistration(final Context context, final String regId) {
    AppRequests dataVolley = AppRequests.getInstance(this.context);
    dataVolley.sendPushRegistrationId(regId, new Response.Listener<BaseJsonResponse>()
        {
          @Override
          public void onResponse(BaseJsonResponse jsonResponse) {
            // A null body or a false success flag leaves settings untouched, so the device
            // registers again next time.
            if (jsonResponse != null && jsonResponse.success) {
              // Save the update in the app
              int appVersion = getAppVersion(context);
              AppLog.debug(TAG, "Saving regId on app version " + appVersion);
              AppSettings.setPushRegistrationId(GooglePushRegistrar.this.context, regId);
              AppSettings.setPushAppVersion(GooglePushRegistrar.this.context, appVersion);

              // 1000*60*60*24*7 = 604,800,000 ms, which fits in an int before widening, so the
              // expiry lands exactly seven days after now.
              long expirationTime = System.currentTimeMillis() + REGISTRATION_EXPIRY_MS;
              AppLog.debug(TAG, "Setting registration expiry time to " + new Timestamp(expirationTime));
              AppSettings.setPushExpirationTime(GooglePushRegistrar.this.context, expirationTime);
            }
          }
        },
        new Response.ErrorListener() {
          // Network errors are ignored, so nothing is stored and checkRegistration retries later.
          @Override
          public void onErrorResponse(final VolleyError volleyError) {
          }
        });
  }











}
