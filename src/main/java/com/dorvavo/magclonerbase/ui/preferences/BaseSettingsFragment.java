/*
 * Builds the shared settings screen: notification and general preference XML, legal, about and
 * rating rows, link-account, server-backed notification toggles, and a chooser that moves
 * downloaded data between storage locations. onCreate injects dependencies, inflates XML through
 * the overridable addPreferences, looks rows up into fields, then binds listeners that read those
 * fields, so the steps must run in that order. onResume asks the subclass to refresh the account
 * summary and reloads the notification flags from the server. Toggles take their new value at once
 * and are rolled back if the Volley request fails. Storage moves go through StorageLocation, whose
 * callbacks drive a percentage progress dialog and rebind the storage row when the move finishes.
 */
package com.dorvavo.magclonerbase.ui.preferences;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import javax.inject.Inject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.dorvavo.magclonerbase.analytics.AnalyticsTracker;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.login.SignInLauncher;
import com.dorvavo.magclonerbase.model.GetEmailSettings;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmEmailNotifications;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmOptInNotifications;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmPartnerOptInNotifications;
import com.dorvavo.magclonerbase.ui.activities.ActivityAbout;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.downloaders.storage.ExternalStorage;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.ui.ActivityWebView;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.utils.LoginLauncher;
import com.dorvavo.vanadvisor.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Fragment handling notification settings, login and user account settings
 */
public abstract class BaseSettingsFragment extends PreferenceFragment {

    private static final String TAG = "BaseSettingsFragmnent";

    @Inject
    DeviceInfo deviceInfo;

    @Inject
    LocalIssueCache localIssueCache;

    @Inject
    AppSettings appSettings;

    @Inject
    AppInfo appInfo;

    @Inject
    StorageLocation storageManager;

    @Inject
    AppRequests appRequests;

    /**
     * Top-level screen, set in setupPreferences. removeDeveloperOptions removes a category from
     * it, so it must be set first.
     */
    protected PreferenceScreen screen;
    private Preference pmIssueNotificationsPreference;
    private Preference pmOptInPreference;
    private Preference pmPartnerOptInPreference;
    private CheckBoxPreference issueNotificationsPreference;

    /**
     * Protected so that subclasses can disable the row and change its summary in
     * refreshAccountSummary.
     */
    protected Preference linkAccountPreference;

    protected CheckBoxPreference optInPublishers;
    protected CheckBoxPreference optInPartner;
    private int counter = 0;

    // Move files
    private ProgressDialog progressDialog;
    /**
     * Filled by setupStorageLocation and read later by the chooser and its click handler. Those
     * indices therefore refer to the list from the most recent setup.
     */
    private ArrayList<String> externalPaths;
    /**
     * Total reported by onFilesFound. Together with movedFiles it gives the progress percentage.
     */
    private int totalFiles;
    private int movedFiles;
    private Toast toast;
    /**
     * The host activity, captured in onCreate and used by every listener and dialog for the life
     * of the fragment.
     */
    protected Context context;

    private static final String TERMS_URL = "https://www.store.example/terms.aspx";
    private static final String PRIVACY_URL = "https://www.store.example/privacy.aspx";

    private static final int DEFAULT_LIMIT = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before addPreferences, which reads appInfo.
        injectDependencies();

        // Must be set before addPreferences and the later steps, which build dialogs and read the
        // session through it.
        context = getActivity();

        // findPreference only finds rows once their XML is inflated, so addPreferences comes
        // first. setupPreferences fills the fields that bindNotificationListeners and
        // removeDeveloperOptions read.
        addPreferences();
        setupPreferences();
        bindNotificationListeners();
        setupStorageLocation();
        removeDeveloperOptions();
    }

    protected void injectDependencies() {
        // Assumes the host's Application is a BaseApplication; any other type fails this cast. The
        // component fills the @Inject fields above.
        BaseApplication application = (BaseApplication) getActivity().getApplication();
        application.getAppComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from sign-in or a detail screen refreshes the link
        // row and the toggles.
        refreshAccountSummary();
        loadEmailSettings();
    }

    /**
     * Subclasses that override this inflate their own XML and then call super. The notification
     * XML depends on appInfo, which is why injection must happen first.
     */
    protected void addPreferences() {
        if (appInfo.isPocketmags()) {
            addPreferencesFromResource(R.xml.settings_notifications_pocketmags);
        } else {
            addPreferencesFromResource(R.xml.settings_notifications_branded);
        }

        addPreferencesFromResource(R.xml.settings_all);
    }

    private void reserved() {
    }

    protected void setupPreferences() {
        // The opensource, tos, privacy, about, prefsdevelopermode and linkaccount rows are used
        // without null checks, so the inflated XML must contain them. The analytics and rate rows
        // are optional and are checked.
        screen = (PreferenceScreen) findPreference(getResources().getString(R.string.settings_title));

        // Open Source
        findPreference("opensource").setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(context, ActivityAbout.class));
                // Returning true marks the click as handled.
                return true;
            }
        });

        // TOS
        findPreference("tos").setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityWebView.start(getActivity(), TERMS_URL);
                return true;
            }
        });

        // Privacy
        findPreference("privacy").setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ActivityWebView.start(getActivity(), PRIVACY_URL);
                return true;
            }
        });

        // App Version
        Preference version = findPreference("about");
        version.setSummary("4.18.0 - 9010");

        // Developer Mode
        final CheckBoxPreference developerMode = (CheckBoxPreference) findPreference("prefsdevelopermode");
        developerMode.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A change listener runs before the box stores the new value, so an unchecked box
                // here means it is being turned on. Only that direction enables developer mode,
                // and turning it off does nothing extra.
                if (!developerMode.isChecked()) {
                    LoginLauncher.enableDeveloperMode(context);
                }
                return true;
            }
        });

        linkAccountPreference = findPreference("linkaccount");
        linkAccountPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens sign-in whether or not the user already has an account. Subclasses may
                // disable the row when an account is linked.
                SignInLauncher.start(getActivity());
                return true;
            }
        });

        optInPublishers = (CheckBoxPreference) findPreference("optinpublishers");
        optInPartner = (CheckBoxPreference) findPreference("optinpartner");

        final CheckBoxPreference analytics = (CheckBoxPreference) findPreference("prefsenableanalytics");
        if (analytics != null) {
            analytics.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // isChecked still holds the old state, so its negation equals the value being
                    // set.
                    GoogleAnalytics.getInstance(context).b(!analytics.isChecked());
                    return true;
                }
            });
        }

        Preference rate = findPreference("rate");
        if (rate != null) {
            rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Opens the store page for this app's own package and records a rate-app
                    // event.
                    AppInfo.openAppStore(context, context.getPackageName());
                    AnalyticsTracker.getInstance(context).trackRateApp();
                    return true;
                }
            });
        }

        // These four rows may be absent depending on which notification XML addPreferences
        // inflated. bindNotificationListeners null-checks each one.
        issueNotificationsPreference = (CheckBoxPreference) findPreference("issuenotifications");

        pmIssueNotificationsPreference = findPreference("pmissuenotifications");
        pmOptInPreference = findPreference("pmoptinin");
        pmPartnerOptInPreference = findPreference("pmpartneroptin");
    }

    /**
     * Called from onResume each time the screen shows. Subclasses use linkAccountPreference to
     * reflect the session.
     */
    public abstract void refreshAccountSummary();

    private void bindNotificationListeners() {
        if (optInPublishers != null) {
            optInPublishers.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // newValue is the state the toggled box is about to take, and the other box is
                    // read as it stands. For example, ticking publishers while partner is off
                    // sends true and false.
                    return saveEmailSettings((Boolean) newValue, optInPartner.isChecked());
                }
            });
        }

        if (optInPartner != null) {
            optInPartner.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return saveEmailSettings(optInPublishers.isChecked(), (Boolean) newValue);
                }
            });
        }

        if (issueNotificationsPreference != null) {
            issueNotificationsPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean result;
                    // A guest gets the sign-in prompt, and returning false rejects the change, so
                    // the box keeps its state.
                    if (UserSession.isGuest(context)) {
                        showLoginRequiredDialog();
                        result = false;
                    } else {
                        // A failed request puts the checkbox back and says the setting was not saved.
                        final boolean active = (Boolean) newValue;
                        appRequests.updateIssueNotification(appInfo.getGuid(), active,
                            new Response.Listener<GetEmailSettings>() {
                                @Override
                                public void onResponse(GetEmailSettings getIssueNotification) {}
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    issueNotificationsPreference.setChecked(!active);
                                    Toast.makeText(context, R.string.settings_not_saved, Toast.LENGTH_SHORT).show();
                                }
                            }
                        );

                        // Returning true lets the box show the new value before the server
                        // answers.
                        result = true;
                    }

                    return result;
                }
            });
        }

        if (pmIssueNotificationsPreference != null) {
            pmIssueNotificationsPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // A guest gets the sign-in prompt instead of the detail screen. Either way
                    // false leaves the click unconsumed.
                    if (UserSession.isGuest(context)) {
                        showLoginRequiredDialog();
                    } else {
                        ActivityPmEmailNotifications.start(context);
                    }

                    return false;
                }
            });
        }

        if (pmOptInPreference != null) {
            pmOptInPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (UserSession.isGuest(context)) {
                        showLoginRequiredDialog();
                    } else {
                        ActivityPmOptInNotifications.start(context);
                    }

                    return false;
                }
            });
        }

        if (pmPartnerOptInPreference != null) {
            pmPartnerOptInPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (UserSession.isGuest(context)) {
                        showLoginRequiredDialog();
                    } else {
                        ActivityPmPartnerOptInNotifications.start(context);
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Returns the change listener's verdict. It is false for a guest, which keeps both boxes
     * unchanged, and true once the request is sent.
     */
    private boolean saveEmailSettings(boolean optIn, boolean partnerOptIn) {
        boolean result;
        if (UserSession.isGuest(context)) {
            showLoginRequiredDialog();
            result = false;
        } else {
            // Sends both flags together: the box just toggled with its new value, which the
            // listener gets before the box stores it. A failed request puts both boxes back as
            // they were and says the setting was not saved.
            final boolean oldOptIn = optInPublishers.isChecked();
            // Captured now, because after the listener returns true the toggled box changes. The
            // error handler needs these values to restore both boxes.
            final boolean oldPartnerOptIn = optInPartner.isChecked();
            appRequests.updateEmailSettings(getString(R.string.guid), optIn, partnerOptIn,
                new Response.Listener<GetEmailSettings>() {
                    @Override
                    public void onResponse(GetEmailSettings getEmailSettings) {}
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        optInPublishers.setChecked(oldOptIn);
                        optInPartner.setChecked(oldPartnerOptIn);
                        Toast.makeText(context, R.string.settings_not_saved, Toast.LENGTH_SHORT).show();
                    }
                }
            );

            result = true;
        }

        return result;
    }

    private void loadEmailSettings() {
        // Read from the server for an account; a guest's boxes are off, and offline they keep their stored values.
        if (!UserSession.isGuest(context) && !AppInfo.isOffline(context)) {

            // Each flag has its own request with its own response. The two can arrive in any order
            // because each writes different boxes.
            appRequests.getIssueNotification(appInfo.getGuid(), new Response.Listener<GetEmailSettings>() {
                    @Override
                    public void onResponse(GetEmailSettings getIssueNotification) {
                        if (issueNotificationsPreference != null && getIssueNotification != null && getIssueNotification.value != null) {
                            Boolean active = getIssueNotification.value.getActive();
                            // A missing active flag counts as off.
                            boolean activeUnbox = (active != null) ? active : false;
                            issueNotificationsPreference.setChecked(activeUnbox);
                        }
                    }
                },
                new Response.ErrorListener() {

                    // A failed read leaves the box as it is.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
            );

            // Uses the same app guid as the issue request.
            appRequests.getEmailSettings(appInfo.getGuid(), new Response.Listener<GetEmailSettings>() {
                    @Override
                    public void onResponse(GetEmailSettings getEmailSettings) {
                        // Writes to optInPublishers and optInPartner where the layout has them; a
                        // null flag from the server counts as off.
                        if ( optInPublishers != null && optInPartner != null
                                && getEmailSettings != null
                                && getEmailSettings.value != null) {
                            Boolean optIn = getEmailSettings.value.getOptIn();
                            Boolean partnerOptIn = getEmailSettings.value.getPartnerOptIn();

                            optInPublishers.setChecked(optIn != null && optIn);
                            optInPartner.setChecked(partnerOptIn != null && partnerOptIn);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        } else if (UserSession.isGuest(context)) {
            // a guest sets none of these: the last account's ticks go after a logout
            for (CheckBoxPreference box : new CheckBoxPreference[]{issueNotificationsPreference, optInPublishers, optInPartner}) {
                if (box != null) box.setChecked(false);
            }
        }
    }

    public void showLoginRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.settings_login_email_notifications2)
               .setTitle(R.string.login)
               .setPositiveButton(R.string.ok, new OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {
                       SignInLauncher.start(getActivity());
                   }
               }).setCancelable(true);

        AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressWarnings("deprecation")
    private void removeDeveloperOptions() {
        // Looks the developer category up by its string key and removes it from the top screen on
        // every create.
        PreferenceCategory c = (PreferenceCategory) findPreference(getResources().getString(R.string.settings_developer_options));
        screen.removePreference(c);
    }

    @SuppressWarnings("deprecation")
    private void setupStorageLocation() {
        final Preference storageLocations = findPreference("storagelocation");

        try {
            // Constructing ExternalStorage or reading the locations may throw a
            // NullPointerException. The outer catch then hides the row as if no storage were
            // found.
            ExternalStorage externalStorage = new ExternalStorage(context);
            try {
                String currentLocation = storageManager.getCurrentLocation().getPath();
                String defaultLocation = storageManager.getDefaultLocation().getPath();

                // On KitKat and newer the list is shown as is, so the row needs at least two
                // paths. Before KitKat the chooser adds an internal row of its own, so a single
                // external path already gives a choice.
                if (DeviceInfo.isMinKitKat()) {

                    externalPaths = externalStorage.getStoragePaths();

                    // Don't show the option to change the storage if there is 1
                    // (or none for some reason) paths to store on
                    if (externalPaths.size() > 1) {
                        bindStorageLocationPreference(storageLocations, currentLocation, defaultLocation, true);
                    } else {
                        removeStorageLocation(storageLocations);
                    }

                } else {
                    externalPaths = externalStorage.getExternalPaths();
                    if (externalPaths != null && !externalPaths.isEmpty()) {
                        bindStorageLocationPreference(storageLocations, currentLocation, defaultLocation, false);
                    } else {
                        removeStorageLocation(storageLocations);
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Don't show an option to change storage locations as the
                // external directory wasn't found
                removeStorageLocation(storageLocations);

            }
        } catch (NullPointerException e) {
            // Don't show an option to change storage locations as the
            // external directory wasn't found
            e.printStackTrace();
            removeStorageLocation(storageLocations);

        }
    }

    /**
     * The summary reads internal when the current path equals the default path, and external
     * otherwise. isMinKitKat is passed on to the chooser so that it can lay out rows and map
     * indices the same way.
     */
    private void bindStorageLocationPreference(Preference storageLocations, String currentLocation, String defaultLocation, final boolean isMinKitKat) {

        if (currentLocation.equals(defaultLocation)) {
            storageLocations.setSummary(R.string.prefs_storage_location_internal);
        } else {
            storageLocations.setSummary(R.string.prefs_storage_location_external);
        }

        storageLocations.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showStorageChooser(isMinKitKat);
                return true;
            }
        });
    }

    private void removeStorageLocation(Preference storageLocations) {
        // The row is expected inside general_category. If that category is missing, the row stays
        // in place.
        PreferenceCategory c = (PreferenceCategory) findPreference("general_category");
        if (c != null) {
            c.removePreference(storageLocations);
        }

        try {
            // Once the row is hidden the user cannot choose a location, so any data away from the
            // default is moved back. A null callback means no progress dialog is shown.
            if (!storageManager.getDefaultLocation().getPath().equals(storageManager.getCurrentLocation().getPath())) {
                storageManager.moveTo(storageManager.getDefaultLocation().toString(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Worked example for an older release with two external paths: the items are internal,
     * external and external 2. The current location under the second path preselects row 2, and
     * tapping row 2 moves to externalPaths.get(1).
     */
    protected void showStorageChooser(final boolean isMinKitKat) {
        int count;

        count = externalPaths.size();

        // Before KitKat, one extra slot at the front holds the internal row.
        String[] items = new String[count + (isMinKitKat ? 0 : 1)];

        for (int i = 0; i < (isMinKitKat ? 0 : 1) + count; i++) {
            // Labels depend only on position. Row 0 always reads internal, row 1 reads external,
            // and later rows add their index, even on KitKat where row 0 is externalPaths.get(0).
            if (i == 0) {
                items[i] = getString(R.string.prefs_storage_location_internal);
            } else if (i == 1) {
                items[i] = getString(R.string.prefs_storage_location_external);
            } else {
                items[i] = getString(R.string.prefs_storage_location_external) + " " + i;
            }
        }

        // Stays 0, the first row, when the current location lies under none of the paths.
        int selected = 0;

        for (int i = 0; i < count; i++) {
            try {
                if (storageManager.getCurrentLocation() != null && storageManager.getCurrentLocation().getPath().startsWith(externalPaths.get(i))) {
                    // Takes the first path that the current location starts with. Before KitKat
                    // the index shifts by one to skip the internal row.
                    selected = i + (isMinKitKat ? 0 : 1);
                    break;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.prefs_storage_location_choose)
               .setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       showMoveProgress();
                       // Undoes the shift. Before KitKat, row 0 becomes -1, which
                       // moveDataToLocation reads as the default location.
                       moveDataToLocation(externalPaths, which - (isMinKitKat ? 0 : 1));
                       // Rebinds the summary at once; the move, which runs on a thread of its own,
                       // rebinds it again with the new place when it is done.
                       setupStorageLocation();
                       dialog.dismiss();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param externalPaths
     *            - storage locations to choose from
     * @param which
     *            - the selected storage location, pass -1 for internal otherwise
     *            the index in the externalPaths array
     */
    public void moveDataToLocation(ArrayList<String> externalPaths, int which) {
        try {
            String newLocation;
            if (which > -1)
                newLocation = externalPaths.get(which);
            else
                newLocation = storageManager.getDefaultLocation().getPath();

            // Both getCurrentLocation here and getDefaultLocation above can throw
            // FileNotFoundException, which the catch below prints.
            String oldLocation = storageManager.getCurrentLocation().getPath();

            // if storage location has changed move the data
            if (!newLocation.equals(oldLocation)) {
                AppLog.debug("Settings", "moving to: " + newLocation);

                // Callbacks report files found, each file moved, and completion or error. The
                // total and the rebind are posted to the main looper.
                storageManager.moveTo(newLocation, new StorageLocation.MoveCallback() {

                    @Override
                    public void onFileMoved() {
                        AppLog.debug(TAG, "Update file move progress");
                        // Counts one file per callback.
                        updateMoveProgress(1);
                    }
                    @Override
                    public void onComplete() {
                        AppLog.debug(TAG, "On move complete");
                        progressDialog.dismiss();
                        // The rebind is posted to the main looper, so the row's summary is
                        // recomputed from the new location on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                setupStorageLocation();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        AppLog.debug(TAG, "On error");
                        // On error the dialog closes without rebinding the storage row.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFilesFound(final int count) {
                        AppLog.debug(TAG, "Found " + count + " files to move");

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Switches the dialog to determinate. Until this arrives, progress
                                // updates have no total to divide by.
                                setTotalFiles(count);
                            }
                        });
                    }
                });

            } else {
                AppLog.debug("Settings", "storage location hasn't changed");
                // nothing to move, so the progress dialog must not stay open
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier dialog and is not cancelable, so the user waits until a callback
     * dismisses it.
     */
    private void showMoveProgress() {

        // Starts indeterminate because the file total is unknown until onFilesFound arrives; a
        // new move counts its files from none.
        movedFiles = 0;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.prefs_storage_moving_data));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    private void setTotalFiles(int count) {
        this.totalFiles = count;
        // The maximum is 100 rather than the file count, so updateMoveProgress sets a percentage.
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
    }

    /**
     * Uses double division, because int division would stay at 0 until the last file. For example,
     * 3 moved of 12 gives 0.25 × 100 = 25.
     */
    private void updateMoveProgress(int count) {
        movedFiles += count;
        double file = (double) movedFiles;
        double total = (double) totalFiles;
        double progress = (file / total) * 100;
        progressDialog.setProgress((int) progress);
    }
}
