package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * STAND-IN for Google Cloud Messaging, which cannot be reached here. register() gives this
 * installation an id for the sender, made once and kept; messages reach the app as broadcasts
 * whose extra "message_type" says what they are ("gcm" when absent).
 */
public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging instance;

    private final SharedPreferences prefs;

    private GoogleCloudMessaging(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging(context);
        return instance;
    }

    /** Throws IOException when the service cannot be reached. */
    public String register(String senderId) throws IOException {
        String key = "id_" + senderId;
        String id = prefs.getString(key, null);
        if (id == null) {
            id = senderId + ":" + UUID.randomUUID();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
