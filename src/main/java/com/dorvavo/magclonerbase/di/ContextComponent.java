/*
 * Wires three screen types with their dependencies: each inject method builds that type's members
 * injector from suppliers and applies it at once. Most suppliers read a shared service from the
 * app component. The rest build a new object around this component's context, so those objects
 * belong to the screen that supplied it.
 */
package com.dorvavo.magclonerbase.di;

import android.content.Context;

import com.dorvavo.magclonerbase.di.modules.ContextModule;
import com.dorvavo.magclonerbase.login.LoginController;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmRegisterIssueSelect;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmRegisterIssueSelectMembersInjector;
import com.dorvavo.magclonerbase.pm.views.PmLatestIssueList;
import com.dorvavo.magclonerbase.pm.views.ViewMembersInjector;
import com.dorvavo.magclonerbase.ui.menus.IssueActionMenu;
import com.dorvavo.magclonerbase.ui.preferences.GoogleSettingsFragment;
import com.dorvavo.magclonerbase.ui.preferences.GoogleSettingsFragmentMembersInjector;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;

/**
 * The services of one screen, over the app's own: the ones that need the screen itself.
 */
public class ContextComponent {

    /**
     * Holds the app-wide services; the lambdas below read its fields only when the injector asks
     * for them.
     */
    private final AppComponent app;
    private final Context context;

    /**
     * Package-private, so a component is made only from code in this package.
     */
    ContextComponent(AppComponent app, ContextModule module) {
        this.app = app;
        context = module.context;
    }

    public void inject(GoogleSettingsFragment fragment) {
        // The login controller is new for each fragment and bound to this screen's context.
        GoogleSettingsFragmentMembersInjector.create(() -> app.deviceInfo, () -> app.localIssueCache, () -> app.appSettings,
                () -> app.appInfo, () -> app.storageLocation, () -> app.appRequests, () -> new LoginController(context))
                .injectMembers(fragment);
    }

    public void inject(PmLatestIssueList view) {
        // The issue menu is built on each request, with this context and three shared app
        // services.
        ViewMembersInjector.create(() -> app.filtering, () -> app.deviceInfo,
                () -> new IssueActionMenu(context, app.archivedItems, app.filePathBuilder, app.localIssueCache), () -> app.archivedItems)
                .injectMembers(view);
    }

    public void inject(ActivityPmRegisterIssueSelect activity) {
        // The read-magazine helper is new for each activity and gets this screen's context.
        ActivityPmRegisterIssueSelectMembersInjector.create(() -> app.imageLoader, () -> app.deviceInfo, () -> app.appInfo,
                () -> app.tracker, () -> new StartReadMagazineUtil(context), () -> app.appRequests)
                .injectMembers(activity);
    }
}
