package com.dorvavo.magclonerbase.push.google;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorvavo.magclonerbase.push.PushNotificationHandler;

/**
 * This {@link android.content.BroadcastReceiver} receives GCM broadcast notifications
 * and passes the payload to the push handler.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver
{

  @Override
  public void onReceive(final Context context, Intent intent)
  {
    final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
    final String messageType = gcm.getMessageType(intent);

    // Error and deleted-message notices carry no payload, so only other message types go to the
    // push handler.
    if (!"send_error".equals(messageType) && !"deleted_messages".equals(messageType))
    {
      // Handle the push within this receiver.
      PushNotificationHandler push = new PushNotificationHandler(context);
      push.handlePush(intent);
    }
    // The result is reported as OK even for skipped message types, so the broadcast is always
    // treated as handled.
    setResultCode(Activity.RESULT_OK);
  }

}
