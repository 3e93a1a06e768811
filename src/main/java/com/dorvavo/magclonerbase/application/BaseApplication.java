package com.dorvavo.magclonerbase.application;

import com.dorvavo.magclonerbase.AnalyticsTrackers;
import com.dorvavo.magclonerbase.di.AppComponent;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * The app's Application, named in the manifest. Its component also knows the app shell's screens.
 */
public class BaseApplication extends ReaderApplication {

    /** The analytics trackers start first, with the opt-out stored in an earlier run applied before any hit. */
    @Override
    public void onCreate() {
        try {
            AnalyticsTrackers.getInstance();
        } catch (IllegalStateException notYet) {
            // once per process; an Application made again in the same process (as under tests) keeps them
            AnalyticsTrackers.initialize(this);
        }
        GoogleAnalytics.getInstance(this).b(AppSettings.isAnalyticsEnabled(this));
        super.onCreate();
    }

    @Override
    protected AppComponent createComponent() {
        return new AppComponent(this);
    }

    @Override
    public AppComponent getAppComponent() {
        return (AppComponent) super.getAppComponent();
    }
}
