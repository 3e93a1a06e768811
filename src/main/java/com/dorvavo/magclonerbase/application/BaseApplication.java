package com.dorvavo.magclonerbase.application;

import com.dorvavo.magclonerbase.di.AppComponent;
import com.dorvavo.magclonerreader.application.ReaderApplication;

/**
 * The app's Application, named in the manifest. Its component also knows the app shell's screens.
 */
public class BaseApplication extends ReaderApplication {

    @Override
    protected AppComponent createComponent() {
        return new AppComponent(this);
    }

    @Override
    public AppComponent getAppComponent() {
        return (AppComponent) super.getAppComponent();
    }
}
