package com.dorvavo.magclonerbase.pm.ui.activities;

import android.os.Bundle;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerbase.ui.activities.ActivityHome;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;

/**
 * The home of the multi-title store app, started by intent; the branded app has its own. It shows
 * the home's library.
 */
public class ActivityPmHome extends ActivityHome {

    AppRequests appRequests;
    StartReadMagazineUtil startReadMagazineUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BaseApplication) getApplication()).getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }
}
