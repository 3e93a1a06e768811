/*
 * Receives Amazon Device Messaging callbacks and routes them into the app. Incoming messages go to
 * PushNotificationHandler with the application context. Registration and unregistration ids are
 * both posted to the server through AppRequests. The id is written to AppSettings only from the
 * request's success callback, so a failed send stores nothing. The nested Receiver ties the ADM
 * broadcast receiver to this handler class.
 */
package com.dorvavo.magclonerbase.push.amazon;

import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerbase.push.PushNotificationHandler;
import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.magclonerreader.utils.AppLog;

/**
 * ADM message handler for the BroadcastReceiver
 */

public class MyADMMessageHandler extends ADMMessageHandlerBase
{
  private static final String TAG = "MyADMMessageHandler";


  /**
   * The no-argument constructor names the service after this class's own name.
   */
  public MyADMMessageHandler() {
    super(MyADMMessageHandler.class.getName());
  }

  public MyADMMessageHandler(String className) {
    super(className);
  }

  @Override
  protected void onRegistered(String newRegistrationId) {
    AppLog.debug(TAG, "RegistrationID: " + newRegistrationId);
    sendRegistrationId(newRegistrationId);
  }

  @Override
  protected void onUnregistered(String registrationId) {
    // Follows the same send-then-store path as onRegistered, using the id being unregistered.
    sendRegistrationId(registrationId);
  }

  @Override
  protected void onRegistrationError(String errorId) {
    Log.e(TAG, errorId);
  }


  @Override
  protected void onMessage(Intent intent) {
    AppLog.debug(TAG, "Message recieved");
    PushNotificationHandler push = new PushNotificationHandler(getApplicationContext());
    push.handlePush(intent);
  }

  /**
   * Stores the id only after AppRequests reports a response, so the settings value follows what
   * reached the server.
   */
  private void sendRegistrationId(String registrationId)
  {
    AppRequests dataVolley = AppRequests.getInstance(getApplicationContext());
    dataVolley.sendPushRegistrationId(registrationId, new Response.Listener<BaseJsonResponse>()
    {
      @Override
      public void onResponse(BaseJsonResponse jsonResponse)
      {
        // Runs on any successful response without inspecting the body, unlike the GCM path, which
        // also checks success.
        AppSettings.setPushRegistrationId(getApplicationContext(), registrationId);
      }
    }, new Response.ErrorListener()
    {
      // Errors are dropped: nothing is stored and no retry is scheduled here.
      @Override
      public void onErrorResponse(final VolleyError volleyError)
      {
      }
    });
  }


  /**
   * The receiver passes this handler's class to its base, which delivers ADM broadcasts to
   * MyADMMessageHandler.
   */
  public static class Receiver extends ADMMessageReceiver
  {
    public Receiver()
    {
      super(MyADMMessageHandler.class);
    }
  }

}
