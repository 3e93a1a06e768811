package com.dorvavo.magclonerreader.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.application.ReaderApplication;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.utils.AppConfig;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

/**
 * The base of every screen. The shared services are filled by ReaderActivityInjector (through the
 * component, before the subclass's onCreate goes on); subclasses call the view hooks from their
 * own onCreate, in the order they need.
 */
public class BaseActivity extends AppCompatActivity {

    public ImageLoader imageLoader;
    public DeviceInfo deviceInfo;
    public AppInfo appInfo;
    public Tracker2 tracker;
    public UserSession userAccount;
    public Tracker2 analytics;
    public AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((ReaderApplication) getApplication()).getAppComponent().injectBase(this);
        injectDependencies();
        super.onCreate(savedInstanceState);
    }

    /** Fills the screen's own services, after the shared ones; screens with their own injector override it. */
    public void injectDependencies() {
    }

    /** The theme's action bar is the toolbar; screens set its title and buttons here. */
    protected void setupToolbar() {
    }

    /** Looks up the screen's views. */
    protected void initViews() {
    }

    /** Binds the screen's views to its data. */
    protected void setupViews() {
    }
}
