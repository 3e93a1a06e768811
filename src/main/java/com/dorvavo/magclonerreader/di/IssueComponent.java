package com.dorvavo.magclonerreader.di;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.di.modules.IssueModule;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazine;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazineInjector;
import com.dorvavo.magclonerreader.reader.bitmap.GetBitmap;
import com.dorvavo.magclonerreader.reader.images.CoverImageLoader;
import com.dorvavo.magclonerreader.reader.share.ReaderShareActivity;
import com.dorvavo.magclonerreader.reader.share.ReaderShareActivityMembersInjector;

/**
 * The services of one open issue, over the app's own: what decodes its pages.
 */
public class IssueComponent {

    private final ReaderComponent app;
    public final Issue issue;
    public final GetBitmap getBitmap;

    IssueComponent(ReaderComponent app, IssueModule module) {
        this.app = app;
        issue = module.issue;
        getBitmap = new GetBitmap(issue, app.filePathBuilder);
    }

    public void inject(ReadMagazine reader) {
        ReadMagazineInjector.create(() -> app.imageLoader, () -> app.deviceInfo, () -> app.appInfo, () -> app.tracker,
                () -> app.readerRequests, () -> app.localIssueCache, () -> app.readerPreferences, () -> app.share,
                () -> app.filePathBuilder, () -> CoverImageLoader.getInstance(app.context), () -> app.orientationUtil,
                () -> getBitmap)
                .injectMembers(reader);
    }

    public void inject(ReaderShareActivity share) {
        ReaderShareActivityMembersInjector.create(() -> app.imageLoader, () -> app.deviceInfo, () -> app.appInfo,
                () -> app.tracker, () -> app.storageLocation, () -> getBitmap)
                .injectMembers(share);
    }
}
