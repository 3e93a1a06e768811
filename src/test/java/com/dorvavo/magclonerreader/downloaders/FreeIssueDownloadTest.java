/*
 * Runs the free-issue flow end to end: the home's grid, the issue popup, the claim on TestServer
 * and the download service, then the cache, the article database, the notification and the grid
 * card. Services do not run on their own here, so each test maps the service's binder for
 * bindService and, where the download must run, delivers the captured service intent through the
 * ServiceController. Popups are built from the intents the home started, and their results are
 * handed back with receiveResult, as the framework would. The last test calls the purchase request
 * directly.
 */
package com.dorvavo.magclonerreader.downloaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.PopupMenu;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.di.AppComponent;
import com.dorvavo.magclonerbase.ui.activities.ActivityBrandedHome;
import com.dorvavo.magclonerbase.ui.fragments.HomeIssuesFragment;
import com.dorvavo.magclonerbase.ui.menus.IssueActionMenu;
import com.dorvavo.magclonerbase.ui.popups.PopupIssue;
import com.dorvavo.magclonerbase.views.PinProgressButton;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazine;
import com.dorvavo.magclonerreader.datamodel.v5.PurchaseIssueResponse;
import com.dorvavo.magclonerreader.textReaderUi.ArticleDatabase;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.testing.TestServer;
import com.dorvavo.vanadvisor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A free issue from the home's popup: claimed, Owned, downloaded by the service, pins full. */
@RunWith(RobolectricTestRunner.class)
public class FreeIssueDownloadTest {

    /**
     * The checks follow a claimed free issue from the cache through to its card in the grid.
     */
    @Test
    public void aFreeIssueIsClaimedAndDownloadedInFull() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<IssueDownloadService2> serviceController = Robolectric.buildService(IssueDownloadService2.class);
        ActivityBrandedHome home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        GridView grid = home.findViewById(R.id.home_grid);
        // The grid counts as loaded once it shows the six issues from the server.
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 6);
        shadowOf(home).getNextStartedActivity(); // the welcome tour

        // Clicking the first card starts the issue popup, which is read from the home's next
        // started activity.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent popupIntent = shadowOf(home).getNextStartedActivity();
        PopupIssue popup = Robolectric.buildActivity(PopupIssue.class, popupIntent).setup().get();
        // A free issue shows no buy button.
        assertEquals(View.GONE, popup.findViewById(R.id.popup_issue_buy).getVisibility());
        popup.findViewById(R.id.popup_issue_get).performClick();

        // The service is created and bound after the get click but before the result is delivered,
        // so the home finds it bound when it handles the result.
        IssueDownloadService2 service = serviceController.create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IssueDownloadService2.class), service.onBind(null));
        shadowOf(home).receiveResult(popupIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());

        TestServer.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        // The captured intent is delivered to the service by hand, with flags 0 and start id 1,
        // because the started intent alone runs nothing.
        serviceController.withIntent(download).startCommand(0, 1);

        // The cache entry appears only once the download has finished, so it marks completion.
        TestServer.waitFor(() -> ((BaseApplication) app).getAppComponent().localIssueCache.getIssue(101) != null);
        Issue done = ((BaseApplication) app).getAppComponent().localIssueCache.getIssue(101);
        assertTrue(done.isOwned());
        assertEquals(100, FileTools.getDownloadProgress(app, done));
        assertTrue(FileTools.isEpubDownloaded(app, done));
        ArticleDatabase articles = new ArticleDatabase(app).open();
        // The downloaded issue has two articles stored for it.
        assertEquals(2, articles.getArticlesForIssue(101).size());
        articles.close();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // the notification is told after the cache, on the download's own thread
        TestServer.waitFor(() -> app.getString(R.string.download_complete).equals(
                shadowOf(notifications).getNotification(101).extras.getCharSequence("android.text").toString()));

        // the home lists it Owned, with full pins
        TestServer.waitFor(() -> ((Issue) grid.getAdapter().getItem(0)).isOwned());
        View card = grid.getAdapter().getView(0, null, grid);
        // For an owned issue the price is hidden and the progress area is shown.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.card_textview_price).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_issue_progress).getVisibility());
        PinProgressButton print = card.findViewById(R.id.progress_print);
        assertEquals(100, print.getProgress());
        // A full print pin is drawn checked.
        assertTrue(print.isChecked());
        PinProgressButton epub = card.findViewById(R.id.progress_epub);
        assertEquals(100, epub.getProgress());
        serviceController.destroy();
    }

    @Test
    public void aDeletedDownloadIsOfferedForDownloadAgain() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The issue is claimed and downloaded before the home starts, so its card starts out
        // downloaded.
        TestServer.claimAndDownload(app, 101);
        ServiceController<IssueDownloadService2> serviceController = Robolectric.buildService(IssueDownloadService2.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IssueDownloadService2.class),
                serviceController.create().get().onBind(null));
        ActivityBrandedHome home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        GridView grid = home.findViewById(R.id.home_grid);
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 6);
        shadowOf(home).getNextStartedActivity(); // the welcome tour

        // the card's menu, as its overflow button opens it for the home
        HomeIssuesFragment issues = (HomeIssuesFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content);
        AppComponent component = ((BaseApplication) app).getAppComponent();
        // The menu is built the way the card's overflow button builds it, from the same shared
        // components.
        PopupMenu menu = new IssueActionMenu(home, component.archivedItems, component.filePathBuilder, component.localIssueCache)
                .create((Issue) grid.getAdapter().getItem(0), grid, issues);
        // performIdentifierAction returns true when the delete item is handled; the issue then
        // leaves the cache.
        assertTrue(menu.getMenu().performIdentifierAction(R.id.menu_issue_delete, 0));
        assertNull(((BaseApplication) app).getAppComponent().localIssueCache.getIssue(101));

        // Read now downloads it again instead of opening an empty reader
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent popupIntent = shadowOf(home).getNextStartedActivity();
        PopupIssue popup = Robolectric.buildActivity(PopupIssue.class, popupIntent).setup().get();
        popup.findViewById(R.id.popup_issue_get).performClick();
        shadowOf(home).receiveResult(popupIntent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        // Drains every started activity, and none may be the reader.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(ReadMagazine.class.getName(), next.getComponent().getClassName());
        }
        // A start of the download service is queued instead.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(IssueDownloadService2.class.getName(), download.getComponent().getClassName());
        serviceController.destroy();
    }

    /**
     * Issue 102 is paid, so the server refuses the purchase with success false and an error
     * message.
     */
    @Test
    public void theServerGrantsNoPaidIssue() throws Exception {
        TestServer.start();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        PurchaseIssueResponse[] answer = new PurchaseIssueResponse[1];
        // The response arrives asynchronously; the array slot holds it for the poll.
        app.getAppComponent().appRequests.purchaseIssue(102, response -> answer[0] = response, null);
        TestServer.waitFor(() -> answer[0] != null);
        assertFalse(answer[0].success);
        assertNotNull(answer[0].errormessage);
    }
}
