package com.dorvavo.magclonerbase.push.amazon;

import android.content.Context;

import com.amazon.device.messaging.ADM;
import com.dorvavo.magclonerreader.utils.AppLog;

/**
 * This registers a device for Amazon push messages.
 */

public class AmazonPushRegistrar
{

  private final Context context;

  public AmazonPushRegistrar(Context context)
  {
    this.context = context;
  }


  public void register()
  {
    // Make sure the AndroidManifest has permission and has a reference to the handler.

    // Check to see if the package classes are available.
    boolean hasADM = true;
    try
    {
      // Probing by name lets the app run on devices without the ADM library instead of failing
      // when ADM is first used.
      Class.forName("com.amazon.device.messaging.ADM");
    }
    catch (ClassNotFoundException e)
    {
      hasADM = false;
      e.printStackTrace();
      AppLog.error("PUSH", "ADM is missing");
    }


    if (hasADM)
    {
      try
      {
        // Initialise Amazon Push
        final ADM adm = new ADM(context);

        // Registration is started only when ADM holds no id, so a device that is already
        // registered does not request again.
        if (adm.getRegistrationId() == null)
        {
          AppLog.debug("PUSH", "registering user");
          // Register with Amazon for an ADM registration ID.
          adm.startRegister();

        }
      }
      catch (SecurityException sex)
      {
        sex.printStackTrace();
        AppLog.error("PUSH", "Missing the permission in the manifest!!!!!!");
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        AppLog.error("PUSH", "Error initialising ADM");
      }

    }

  }


}
