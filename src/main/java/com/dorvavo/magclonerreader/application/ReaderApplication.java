package com.dorvavo.magclonerreader.application;

import android.app.Application;

import com.dorvavo.magclonerreader.di.ReaderComponent;

/**
 * The reader library's Application. It builds the one component at start; the component holds
 * one instance of each service and fills activities, views and fragments through their injectors.
 */
public class ReaderApplication extends Application {

    private ReaderComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = createComponent();
    }

    /** Subclasses hand back their own, wider component. */
    protected ReaderComponent createComponent() {
        return new ReaderComponent(this);
    }

    public ReaderComponent getAppComponent() {
        return component;
    }
}
