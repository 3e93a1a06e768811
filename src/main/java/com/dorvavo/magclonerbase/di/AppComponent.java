/*
 * Extends ReaderComponent with the app shell's services, built once in the constructor from the
 * inherited context and services, and with inject methods for the shell's screens, views and
 * adapters. Each inject method builds a members injector from lambdas over this component's fields
 * and applies it at once, so injected objects share the component's single instances, except where
 * a lambda builds a new object (LayoutInflater.from, StartReadMagazineUtil, the
 * NotificationManager lookup). injectBase adds welcome-tour fields on top of the base injection,
 * and plus makes a per-screen ContextComponent tied to this component.
 */
package com.dorvavo.magclonerbase.di;

import android.app.NotificationManager;
import android.content.Context;
import android.view.LayoutInflater;

import com.android.vending.billing.StoreBilling;

import com.dorvavo.magclonerbase.adapters.BaseIssueAdapter;
import com.dorvavo.magclonerbase.adapters.IssueAdapter_MembersInjector;
import com.dorvavo.magclonerbase.adapters.base.BaseCardAdapter;
import com.dorvavo.magclonerbase.adapters.base.CardAdapter_MembersInjector;
import com.dorvavo.magclonerbase.pm.filtering.Filtering;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityWelcomeTourPm;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityWelcomeTourPmMembersInjector;
import com.dorvavo.magclonerbase.pm.ui.popups.PopupPmPoints;
import com.dorvavo.magclonerbase.pm.ui.popups.PopupPmPointsMembersInjector;
import com.dorvavo.magclonerbase.pm.views.MySubscriptionsViewMembersInjector;
import com.dorvavo.magclonerbase.pm.views.PMMySubscriptionsView;
import com.dorvavo.magclonerbase.pm.views.PmFeaturedScrollingList;
import com.dorvavo.magclonerbase.pm.views.PmFeaturedScrollingList_MembersInjector;
import com.dorvavo.magclonerbase.pm.views.PmRegisterCardView;
import com.dorvavo.magclonerbase.pm.views.PmRegisterCardView_MembersInjector;
import com.dorvavo.magclonerbase.ui.activities.ActivityMoreFromPublisher;
import com.dorvavo.magclonerbase.ui.activities.MoreFromPublisherMembersInjector;
import com.dorvavo.magclonerbase.archive.ArchivedItems;
import com.dorvavo.magclonerbase.di.modules.ContextModule;
import com.dorvavo.magclonerbase.login.LoginController;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmNotificationCentreBase;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmNotificationCentreBaseMembersInjector;
import com.dorvavo.magclonerbase.ui.activities.ActivityGiftActivation;
import com.dorvavo.magclonerbase.ui.activities.GiftActivationMembersInjector;
import com.dorvavo.magclonerbase.ui.popups.PopupLoginRegister;
import com.dorvavo.magclonerbase.ui.popups.PopupLoginRegisterMembersInjector;
import com.dorvavo.magclonerbase.ui.preferences.BaseSettingsFragment;
import com.dorvavo.magclonerbase.ui.preferences.SettingsFragmentMembersInjector;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmHome;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmHomeMembersInjector;
import com.dorvavo.magclonerbase.push.PushNotificationHandler;
import com.dorvavo.magclonerbase.push.PushNotificationHandlerInjector;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerbase.prefs.UserPreferences;
import com.dorvavo.magclonerbase.ui.activities.ActivityBrandedHome;
import com.dorvavo.magclonerbase.ui.activities.ActivityWelcomeTourBase;
import com.dorvavo.magclonerbase.ui.activities.WelcomeTourBaseMembersInjector;
import com.dorvavo.magclonerbase.ui.dialog.OptionsDialogFragment;
import com.dorvavo.magclonerbase.ui.dialog.OptionsDialogFragment_MembersInjector;
import com.dorvavo.magclonerbase.ui.popups.PopupIssue;
import com.dorvavo.magclonerbase.ui.popups.PopupIssueMembersInjector;
import com.dorvavo.magclonerbase.views.EndOfPreviewView;
import com.dorvavo.magclonerbase.views.EndOfPreviewView_MembersInjector;
import com.dorvavo.magclonerbase.ui.activities.BrandedHomeMembersInjector;
import com.dorvavo.magclonerbase.views.IssuePinProgress;
import com.dorvavo.magclonerbase.views.IssuePinProgress_MembersInjector;
import com.dorvavo.magclonerreader.di.ReaderComponent;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;

/**
 * The app shell's component: the reader's services plus the shell's own, and the inject calls of
 * the shell's screens.
 */
public class AppComponent extends ReaderComponent {

    /**
     * Made once in the constructor and shared by every object this component injects.
     */
    public final LoginController loginController;
    public final UserPreferences userPreferences;
    public final ArchivedItems archivedItems;
    public final AppRequests appRequests;
    public final StoreBilling storeBilling;
    public final AppSettings appSettings;

    public AppComponent(Context context) {
        // super must run first: the lines below read context, readerRequests and appInfo, which
        // the superclass sets.
        super(context);
        loginController = new LoginController(this.context);
        userPreferences = new UserPreferences(this.context);
        archivedItems = new ArchivedItems(this.context);
        // appRequests is built from the inherited readerRequests and appInfo, so it has to come
        // after super.
        appRequests = new AppRequests(this.context, readerRequests, appInfo);
        storeBilling = new StoreBilling();
        appSettings = new AppSettings(this.context);
    }

    public void inject(ActivityBrandedHome activity) {
        // The lambdas read the fields when called; injectMembers runs straight away, so the
        // activity gets this component's current instances.
        BrandedHomeMembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker,
                () -> storageLocation, () -> loginController, () -> userSession, () -> userPreferences)
                .injectMembers(activity);
    }

    public void inject(BaseIssueAdapter adapter) {
        // A new LayoutInflater lookup is made from the component's context on each provider call.
        IssueAdapter_MembersInjector.create(() -> deviceInfo, () -> imageLoader, () -> LayoutInflater.from(context),
                () -> filePathBuilder, () -> serverDataCustomBuild, () -> archivedItems)
                .injectMembers(adapter);
    }

    public void inject(IssuePinProgress view) {
        IssuePinProgress_MembersInjector.create(() -> deviceInfo).injectMembers(view);
    }

    @Override
    public void injectBase(BaseActivity activity) {
        // Every activity gets the base fields first; welcome-tour activities then also get their
        // own.
        super.injectBase(activity);
        if (activity instanceof ActivityWelcomeTourBase) {
            WelcomeTourBaseMembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker)
                    .injectMembers((ActivityWelcomeTourBase) activity);
        }
    }

    public void inject(PopupIssue popup) {
        // share comes from the superclass and is handed over as is.
        PopupIssueMembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker, () -> share)
                .injectMembers(popup);
    }

    public void inject(EndOfPreviewView view) {
        EndOfPreviewView_MembersInjector.create(() -> tracker, () -> appRequests).injectMembers(view);
    }

    /** The restore-purchases and client-login dialogs. */
    public void inject(OptionsDialogFragment dialog) {
        OptionsDialogFragment_MembersInjector.create(() -> appConfig).injectMembers(dialog);
    }

    public void inject(ActivityPmHome activity) {
        ActivityPmHomeMembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker,
                () -> storageLocation, () -> loginController, () -> userSession, () -> appRequests,
                () -> new StartReadMagazineUtil(activity))
                .injectMembers(activity);
    }

    public void inject(PushNotificationHandler handler) {
        // The NotificationManager is looked up from the context each time the provider is called.
        PushNotificationHandlerInjector.create(() -> (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE),
                () -> appInfo)
                .injectMembers(handler);
    }

    /** The services of one screen. */
    public ContextComponent plus(ContextModule module) {
        // Each call makes a separate ContextComponent, so each screen gets its own screen-level
        // services.
        return new ContextComponent(this, module);
    }

    public void inject(BaseSettingsFragment fragment) {
        SettingsFragmentMembersInjector.create(() -> deviceInfo, () -> localIssueCache, () -> appSettings, () -> appInfo,
                () -> storageLocation, () -> appRequests)
                .injectMembers(fragment);
    }

    public void inject(PopupLoginRegister popup) {
        PopupLoginRegisterMembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker,
                () -> localIssueCache, () -> appRequests)
                .injectMembers(popup);
    }

    public void inject(ActivityGiftActivation activity) {
        GiftActivationMembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker, () -> appRequests)
                .injectMembers(activity);
    }

    public void inject(ActivityPmNotificationCentreBase activity) {
        ActivityPmNotificationCentreBaseMembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker,
                () -> appRequests)
                .injectMembers(activity);
    }

    /** The store's one issue list and row filter, shared by the welcome tour and the home. */
    public final Filtering filtering = new Filtering();

    public void inject(BaseCardAdapter adapter) {
        // The providers follow create's parameter order; their types differ, so a swapped pair
        // does not compile.
        CardAdapter_MembersInjector.create(() -> LayoutInflater.from(context), () -> serverDataCustomBuild, () -> archivedItems,
                () -> deviceInfo, () -> imageLoader)
                .injectMembers(adapter);
    }

    public void inject(PmFeaturedScrollingList view) {
        // filtering is set by its field initializer, which runs right after super and before the
        // constructor body, so it is ready for any inject call.
        PmFeaturedScrollingList_MembersInjector.create(() -> filtering, () -> deviceInfo).injectMembers(view);
    }

    public void inject(PMMySubscriptionsView view) {
        // The subscriptions view gets the same Filtering instance as the featured list and the
        // welcome tour.
        MySubscriptionsViewMembersInjector.create(() -> filtering).injectMembers(view);
    }

    public void inject(PmRegisterCardView view) {
        // Only appRequests is needed by the register card.
        PmRegisterCardView_MembersInjector.create(() -> appRequests).injectMembers(view);
    }

    public void inject(PopupPmPoints popup) {
        // userSession comes from the superclass alongside the usual screen services.
        PopupPmPointsMembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker, () -> appRequests,
                () -> userSession)
                .injectMembers(popup);
    }

    public void inject(ActivityWelcomeTourPm activity) {
        // The welcome tour shares the one Filtering with the home views, so changes made in one
        // are seen by the others.
        ActivityWelcomeTourPmMembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker,
                () -> filtering, () -> appRequests)
                .injectMembers(activity);
    }

    public void inject(ActivityMoreFromPublisher activity) {
        // Gets the same services as the gift-activation screen.
        MoreFromPublisherMembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker, () -> appRequests)
                .injectMembers(activity);
    }
}
