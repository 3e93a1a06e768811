package com.dorvavo.magclonerbase.di.modules;

import android.content.Context;

/**
 * The per-screen scope: services that need the screen's own context.
 */
public class ContextModule {

    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }
}
