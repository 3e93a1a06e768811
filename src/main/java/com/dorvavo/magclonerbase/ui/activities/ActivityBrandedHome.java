package com.dorvavo.magclonerbase.ui.activities;

import android.os.Bundle;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.prefs.UserPreferences;

/**
 * The launcher of the branded app: the home of its one title.
 */
public class ActivityBrandedHome extends ActivityHome {

    UserPreferences userPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BaseApplication) getApplication()).getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }
}
