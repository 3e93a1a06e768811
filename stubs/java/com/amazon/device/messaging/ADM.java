package com.amazon.device.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * STAND-IN for Amazon Device Messaging, which cannot be reached here. startRegister() gives this
 * installation an id and delivers it to the app's message handler, as ADM would.
 */
public class ADM {

    static final String ACTION_REGISTERED = "com.amazon.device.messaging.intent.REGISTRATION";

    private final Context context;
    private final SharedPreferences prefs;

    public ADM(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("adm_stand_in", Context.MODE_PRIVATE);
    }

    /** Null until registered. */
    public String getRegistrationId() {
        return prefs.getString("id", null);
    }

    public void startRegister() {
        String id = UUID.randomUUID().toString();
        prefs.edit().putString("id", id).apply();
        context.sendBroadcast(new android.content.Intent(ACTION_REGISTERED).setPackage(context.getPackageName()).putExtra("registration_id", id));
    }
}
