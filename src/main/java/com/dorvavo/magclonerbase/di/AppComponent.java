package com.dorvavo.magclonerbase.di;

import android.content.Context;

import com.dorvavo.magclonerbase.login.LoginController;
import com.dorvavo.magclonerbase.prefs.UserPreferences;
import com.dorvavo.magclonerbase.ui.activities.ActivityBrandedHome;
import com.dorvavo.magclonerbase.ui.activities.BrandedHomeMembersInjector;
import com.dorvavo.magclonerreader.di.ReaderComponent;

/**
 * The app shell's component: the reader's services plus the shell's own, and the inject calls of
 * the shell's screens.
 */
public class AppComponent extends ReaderComponent {

    public final LoginController loginController;
    public final UserPreferences userPreferences;

    public AppComponent(Context context) {
        super(context);
        loginController = new LoginController(this.context);
        userPreferences = new UserPreferences(this.context);
    }

    public void inject(ActivityBrandedHome activity) {
        BrandedHomeMembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker,
                () -> storageLocation, () -> loginController, () -> userSession, () -> userPreferences)
                .injectMembers(activity);
    }
}
