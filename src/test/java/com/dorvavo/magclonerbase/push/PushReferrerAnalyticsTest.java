/*
 * Exercises push registration, install-referrer delivery and the analytics hits they produce,
 * under Robolectric against the server that TestServer.start brings up, polling with
 * TestServer.waitFor for work done off the main thread. The referrer lives in default shared
 * preferences under "pref_referral", with "pref_referral_sent" recording whether the server took
 * it. Registration state is kept in AppSettings as an id, an app version and an expiry time. Hits
 * are read back from GoogleAnalytics.getHits(), indexed from the count taken just before each
 * action so that hits from earlier steps don't shift the positions checked.
 */
package com.dorvavo.magclonerbase.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.dorvavo.magclonerbase.analytics.InstallReferrer;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerbase.push.google.GooglePushRegistrar;
import com.dorvavo.magclonerbase.ui.activities.ActivityBrandedHome;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.testing.TestServer;
import com.dorvavo.vanadvisor.R;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Push registration and messages, the install referrer, and the analytics hits they send. */
@RunWith(RobolectricTestRunner.class)
public class PushReferrerAnalyticsTest {

    /**
     * The Robolectric application; the tests that reach the tracker cast it to BaseApplication to
     * get at the app component.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theHomesStartRegistersForPushAndSendsTheStoredReferrerOnce() throws Exception {
        TestServer.start();
        // Delivers the referrer broadcast as the store would; the assertion below shows onReceive
        // stores the referrer string as given.
        new InstallReferrer().onReceive(context, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=van_show"));
        assertEquals("utm_source=van_show", PreferenceManager.getDefaultSharedPreferences(context).getString("pref_referral", null));

        // setup() takes the home through create, start and resume, which sets off both push
        // registration and the send of the stored referrer; both finish off the main thread, so
        // the wait covers both conditions.
        Robolectric.buildActivity(ActivityBrandedHome.class).setup();
        TestServer.waitFor(() -> AppSettings.getPushRegistrationId(context).length() > 0
                && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_referral_sent", false));
        // The registrar stores the app version it registered under; the next test relies on a
        // differing stored version to force a new registration.
        assertEquals(9010, AppSettings.getPushAppVersion(context));
        assertTrue(AppSettings.getPushExpirationTime(context) > System.currentTimeMillis());
    }

    @Test
    public void registrationIsRedoneOnlyWhenExpiredOrForAnotherVersion() throws Exception {
        TestServer.start();
        // A registration for the current version that expires a minute from now, which
        // checkRegistration should leave alone.
        AppSettings.setPushRegistrationId(context, "kept");
        AppSettings.setPushAppVersion(context, 9010);
        AppSettings.setPushExpirationTime(context, System.currentTimeMillis() + 60000);
        new GooglePushRegistrar(context).checkRegistration();
        // Nothing should change, so there is no condition to wait on; 30 rounds of idling plus 10
        // ms sleeps (about 300 ms) give any registration started in the background time to land
        // before the check.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("kept", AppSettings.getPushRegistrationId(context));

        // Only the stored version differs now (9009 against the 9010 written above), so a new
        // registration is expected.
        AppSettings.setPushAppVersion(context, 9009);
        new GooglePushRegistrar(context).checkRegistration();
        TestServer.waitFor(() -> !AppSettings.getPushRegistrationId(context).equals("kept"));
        assertEquals(9010, AppSettings.getPushAppVersion(context));

        // The test expects an expired registration to be redone and the server to hand back this
        // same id, replacing the "expired" placeholder.
        String registered = AppSettings.getPushRegistrationId(context);
        AppSettings.setPushExpirationTime(context, System.currentTimeMillis() - 1);
        AppSettings.setPushRegistrationId(context, "expired");
        new GooglePushRegistrar(context).checkRegistration();
        TestServer.waitFor(() -> AppSettings.getPushRegistrationId(context).equals(registered));
    }

    @Test
    public void aReferrerTheServerDidNotTakeIsKeptForTheNextStart() throws Exception {
        int port;
        // Binding to port 0 and closing the socket yields a port with nothing listening, so the
        // referrer send can't connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Points the app's server URL at that closed port until TestServer.start runs again
        // further down.
        System.setProperty("server.url", "http://127.0.0.1:" + port + "/");
        new InstallReferrer().onReceive(context, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=mag"));
        InstallReferrer.sendStoredReferrer(context);
        // Polls up to 100 times at 20 ms (about 2 s) for the flag to be written at all; contains
        // is used because false is the expected value.
        for (int i = 0; i < 100 && !PreferenceManager.getDefaultSharedPreferences(context).contains("pref_referral_sent"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The default of true makes this fail when the key is absent, so it checks that the flag
        // was written as false after the failed send.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_referral_sent", true));

        TestServer.start();
        // The referrer stays stored after the failure, so sending again once the server is up sets
        // the flag to true.
        InstallReferrer.sendStoredReferrer(context);
        TestServer.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_referral_sent", false));
    }

    @Test
    public void aPushShowsANotificationThatOpensTheHomeAndIsCounted() throws Exception {
        TestServer.start();
        // Hit count before the push; the new hits are read at this index and the next.
        int hits = GoogleAnalytics.getInstance(context).getHits().size();
        // The "Caption" extra becomes the notification title and "Message" its text, as the
        // assertions below check.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("Message", "The winter issue is out").putExtra("Caption", "New issue");
        // what the GCM receiver hands on (its ordered-broadcast result needs the platform's sender)
        new PushNotificationHandler(context).handlePush(push);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The handler posts under notification id 1.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("New issue", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The winter issue is out", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(PushNotificationHandler.CHANNEL_ID, shown.getChannelId());
        // The intent saved inside the PendingIntent: it targets the home and carries the
        // force-refresh extra as true.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ActivityBrandedHome.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra(PushNotificationHandler.FORCE_REFRESH_KEY, false));

        // The first hit after the push is an event whose label includes the message text.
        Map<String, String> hit = GoogleAnalytics.getInstance(context).getHits().get(hits);
        assertEquals("event", hit.get("&t"));
        assertTrue(hit.get("&el").contains("The winter issue is out"));

        // the reader's events go the same way
        Tracker2 reader = ((BaseApplication) context).getAppComponent().tracker;
        // Events sent through the app component's tracker land as the very next hit, with the
        // action in the "&ea" field.
        reader.trackEvent("Reader", "open", "101");
        assertEquals("open", GoogleAnalytics.getInstance(context).getHits().get(hits + 1).get("&ea"));

        // the home, open already, loads its issues again
        ActivityController<ActivityBrandedHome> home = Robolectric.buildActivity(ActivityBrandedHome.class).setup();
        GridView grid = home.get().findViewById(R.id.home_grid);
        // Six issues is the full list the server returns, so the first load has finished.
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 6);
        // Delivering the tap intent to the running home shows the progress view at once and
        // reloads; the wait ends when it is hidden again.
        home.newIntent(tap);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.home_progress).getVisibility());
        TestServer.waitFor(() -> home.get().findViewById(R.id.home_progress).getVisibility() == View.GONE);
        assertNotEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void anOptOutFromAnEarlierRunHoldsFromTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the analytics opt-out as an earlier run would; commit writes synchronously, so
        // the flag is in place before onCreate reads it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefsenableanalytics", false).commit();
        app.onCreate(); // the next run's start
        int hits = GoogleAnalytics.getInstance(app).getHits().size();
        ((BaseApplication) app).getAppComponent().tracker.trackEvent("Welcome", "page", "1");
        // No hit was added, so the opt-out read at start applies to the tracker.
        assertEquals(hits, GoogleAnalytics.getInstance(app).getHits().size());
    }
}
