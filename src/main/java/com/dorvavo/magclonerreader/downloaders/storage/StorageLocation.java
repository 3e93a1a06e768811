package com.dorvavo.magclonerreader.downloaders.storage;

import android.content.Context;

/**
 * Where downloaded issues are stored.
 */
public class StorageLocation {

    private final Context context;

    public StorageLocation(Context context) {
        this.context = context.getApplicationContext();
    }
}
