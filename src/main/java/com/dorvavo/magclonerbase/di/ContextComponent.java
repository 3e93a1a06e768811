package com.dorvavo.magclonerbase.di;

import android.content.Context;

import com.dorvavo.magclonerbase.di.modules.ContextModule;
import com.dorvavo.magclonerbase.login.LoginController;
import com.dorvavo.magclonerbase.ui.preferences.GoogleSettingsFragment;
import com.dorvavo.magclonerbase.ui.preferences.GoogleSettingsFragmentMembersInjector;

/**
 * The services of one screen, over the app's own: the ones that need the screen itself.
 */
public class ContextComponent {

    private final AppComponent app;
    private final Context context;

    ContextComponent(AppComponent app, ContextModule module) {
        this.app = app;
        context = module.context;
    }

    public void inject(GoogleSettingsFragment fragment) {
        GoogleSettingsFragmentMembersInjector.create(() -> app.deviceInfo, () -> app.localIssueCache, () -> app.appSettings,
                () -> app.appInfo, () -> app.storageLocation, () -> app.appRequests, () -> new LoginController(context))
                .injectMembers(fragment);
    }
}
