package com.dorvavo.magclonerbase.login;

import android.content.Context;

/**
 * Logs the device's account in with the server.
 */
public class LoginController {

    private final Context context;

    public LoginController(Context context) {
        this.context = context;
    }
}
