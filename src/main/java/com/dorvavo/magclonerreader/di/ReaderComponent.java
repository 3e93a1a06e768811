/*
 * Builds every app-wide service once from the application context and exposes each as a public
 * final field, so all injection paths share the same instances. Screens, views and the download
 * service are filled by calling the matching inject method, which wraps fields in provider lambdas
 * for the members injectors. BaseActivity subclasses get the common members from injectBase.
 * Per-issue services come from plus, which builds an IssueComponent over this one. A
 * ReaderApplication subclass may return a subclass of this component, which can use the protected
 * context.
 */
package com.dorvavo.magclonerreader.di;

import android.content.Context;

import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.downloaders.storage.StorageLocation;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.downloaders.IssueDownloadService2;
import com.dorvavo.magclonerreader.downloaders.IssueDownloadService2MembersInjector;
import com.dorvavo.magclonerreader.downloaders.issues.CustomIssueDownloader;
import com.dorvavo.magclonerreader.downloaders.issues.PrintIssueDownloader;
import com.dorvavo.magclonerreader.downloaders.notifications.IssueDownloadNotifications;
import com.dorvavo.magclonerreader.di.modules.IssueModule;
import com.dorvavo.magclonerreader.preferences.ReaderPreferences;
import com.dorvavo.epubreader.options.ReaderOptions;
import com.dorvavo.epubreader.ui.activities.ActivityArticlePager;
import com.dorvavo.epubreader.ui.activities.ActivityArticlePager_MembersInjector;
import com.dorvavo.epubreader.ui.activities.EpubActivityMain;
import com.dorvavo.epubreader.ui.activities.EpubActivityMainMembersInjector;
import com.dorvavo.magclonerreader.downloaders.images.GalleryImageLoader;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;
import com.dorvavo.magclonerreader.reader.picker.PickerBaseLayout;
import com.dorvavo.magclonerreader.reader.picker.PickerMembersInjector;
import com.dorvavo.magclonerreader.reader.picker.PickerZoomLayout;
import com.dorvavo.magclonerreader.reader.picker.PickerZoomLayout_MembersInjector;
import com.dorvavo.magclonerreader.reader.utils.OrientationUtil;
import com.dorvavo.magclonerreader.reader.views.MagazinePageView;
import com.dorvavo.magclonerreader.reader.views.MagazinePageViewMembersInjector;
import com.dorvavo.magclonerreader.reader.views.MagazineView;
import com.dorvavo.magclonerreader.reader.views.SpreadViewMembersInjector;
import com.dorvavo.magclonerreader.server.ReaderRequests;
import com.dorvavo.magclonerreader.textReaderUi.ArticleDatabase;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.magclonerreader.ui.ReaderActivityInjector;
import com.dorvavo.magclonerreader.utils.AppConfig;
import com.dorvavo.magclonerreader.server.ServerDataCustomBuild;
import com.dorvavo.magclonerreader.utils.FilePathBuilder;
import com.dorvavo.magclonerreader.utils.Share;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

/**
 * The reader library's hand-written component: one instance of each service for the whole app,
 * handed to the members injectors as providers.
 */
public class ReaderComponent {

    protected final Context context;

    public final ImageLoader imageLoader;
    public final DeviceInfo deviceInfo;
    public final AppInfo appInfo;
    public final Tracker2 tracker;
    public final StorageLocation storageLocation;
    public final UserSession userSession;
    public final FilePathBuilder filePathBuilder;
    public final ServerDataCustomBuild serverDataCustomBuild;
    public final ReaderRequests readerRequests;
    public final AppConfig appConfig;
    public final LocalIssueCache localIssueCache;
    public final ReaderPreferences readerPreferences;
    public final OrientationUtil orientationUtil;
    public final Share share;
    public final GalleryImageLoader galleryImageLoader;
    public final ReaderOptions readerOptions;

    public ReaderComponent(Context context) {
        // Keeping the application context instead of the passed one stops these long-lived
        // services from holding on to an activity.
        this.context = context.getApplicationContext();
        imageLoader = new ImageLoader(this.context);
        deviceInfo = new DeviceInfo(this.context);
        appInfo = new AppInfo(this.context);
        tracker = new Tracker2(this.context);
        storageLocation = new StorageLocation(this.context);
        userSession = new UserSession(this.context);
        filePathBuilder = new FilePathBuilder(this.context);
        serverDataCustomBuild = new ServerDataCustomBuild(this.context);
        readerRequests = new ReaderRequests(this.context);
        appConfig = new AppConfig(this.context);
        localIssueCache = new LocalIssueCache(this.context);
        readerPreferences = new ReaderPreferences(this.context);
        orientationUtil = new OrientationUtil();
        share = new Share();
        // Must stay after the storageLocation line, because it reads that final field, which is
        // unassigned before it.
        galleryImageLoader = new GalleryImageLoader(storageLocation);
        readerOptions = new ReaderOptions(this.context);
    }

    /** What every screen shares; screens with injectors of their own run them after this. */
    public void injectBase(BaseActivity activity) {
        // The injector sets four members, while userAccount, analytics and appConfig are assigned
        // directly. analytics receives the same Tracker2 as the injected tracker.
        ReaderActivityInjector.injectImageLoader(activity, () -> imageLoader);
        ReaderActivityInjector.injectDeviceInfo(activity, () -> deviceInfo);
        ReaderActivityInjector.injectAppInfo(activity, () -> appInfo);
        ReaderActivityInjector.injectTracker(activity, () -> tracker);
        activity.userAccount = userSession;
        activity.analytics = tracker;
        activity.appConfig = appConfig;
    }

    /** The service gets its own downloaders and notifications. */
    public void inject(IssueDownloadService2 service) {
        // One notifications object is shared by both downloaders and by the service itself.
        IssueDownloadNotifications notifications = new IssueDownloadNotifications(context);
        IssueDownloadService2MembersInjector.create(
                () -> new PrintIssueDownloader(filePathBuilder, localIssueCache, new ArticleDatabase(context), notifications, galleryImageLoader, serverDataCustomBuild),
                () -> new CustomIssueDownloader(filePathBuilder, serverDataCustomBuild, localIssueCache, notifications, galleryImageLoader),
                () -> notifications)
                .injectMembers(service);
    }

    /** The services of one open issue. */
    public IssueComponent plus(IssueModule module) {
        // Each call makes a new IssueComponent with its own GetBitmap, so two calls for the same
        // issue do not share one.
        return new IssueComponent(this, module);
    }

    public void inject(MagazinePageView page) {
        MagazinePageViewMembersInjector.create(() -> deviceInfo).injectMembers(page);
    }

    public void inject(MagazineView view) {
        SpreadViewMembersInjector.create(() -> deviceInfo, () -> readerPreferences, () -> orientationUtil).injectMembers(view);
    }

    public void inject(PickerBaseLayout gallery) {
        PickerMembersInjector.create(() -> tracker).injectMembers(gallery);
    }

    public void inject(PickerZoomLayout gallery) {
        PickerZoomLayout_MembersInjector.create(() -> galleryImageLoader).injectMembers(gallery);
    }

    public void inject(EpubActivityMain screen) {
        EpubActivityMainMembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker,
                () -> readerRequests, () -> new StartReadMagazineUtil(screen), () -> readerOptions, () -> localIssueCache,
                FileTools::new)
                .injectMembers(screen);
    }

    public void inject(ActivityArticlePager screen) {
        // The same as the epub main screen, without the local issue cache and file tools.
        ActivityArticlePager_MembersInjector.create(() -> imageLoader, () -> deviceInfo, () -> appInfo, () -> tracker,
                () -> readerRequests, () -> new StartReadMagazineUtil(screen), () -> readerOptions)
                .injectMembers(screen);
    }
}
