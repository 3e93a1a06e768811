/*
 * Scopes services to one open issue on top of the app-wide ReaderComponent. It keeps the issue and
 * context from the IssueModule, builds one GetBitmap for that issue, and fills the reader's
 * screens and views through their members injectors. App-wide services are passed as lambdas that
 * read the ReaderComponent's fields, so every injected member shares the app's instances. Picker
 * view factories are the exception, built new on each request. ReaderComponent.plus is what
 * constructs it.
 */
package com.dorvavo.magclonerreader.di;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.di.modules.IssueModule;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazine;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazineCustom;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazineCustomInjector;
import com.dorvavo.magclonerreader.reader.custombuild.CustomScrollViewPage;
import com.dorvavo.magclonerreader.reader.custombuild.CustomScrollViewPageInjector;
import com.dorvavo.magclonerreader.reader.activities.ReadMagazineInjector;
import com.dorvavo.magclonerreader.reader.bitmap.GetBitmap;
import com.dorvavo.magclonerreader.reader.images.CoverImageLoader;
import com.dorvavo.magclonerreader.reader.picker.PickerLayer;
import com.dorvavo.magclonerreader.reader.picker.PickerLayerMembersInjector;
import com.dorvavo.magclonerreader.reader.picker.factory.PickerViewFactory;
import com.dorvavo.magclonerreader.reader.share.ReaderShareActivity;
import com.dorvavo.magclonerreader.reader.views.PickerGalleryItemView;
import com.dorvavo.magclonerreader.reader.views.PickerGalleryItemViewInjector;
import com.dorvavo.magclonerreader.reader.share.ReaderShareActivityMembersInjector;

/**
 * The services of one open issue, over the app's own: what decodes its pages.
 */
public class IssueComponent {

    private final ReaderComponent app;
    public final Issue issue;
    public final GetBitmap getBitmap;
    private final android.content.Context context;

    IssueComponent(ReaderComponent app, IssueModule module) {
        this.app = app;
        context = module.context;
        issue = module.issue;
        // One GetBitmap per IssueComponent, shared by the reading screens and the share screen
        // injected from it.
        getBitmap = new GetBitmap(issue, app.filePathBuilder);
    }

    public void inject(ReadMagazine reader) {
        // CoverImageLoader is fetched through getInstance each time the provider is asked, instead
        // of being held by the app component.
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

    /** Each view gets its own factory, set up by the view. */
    public PickerViewFactory newPickerViewFactory() {
        return new PickerViewFactory(context, issue, app.galleryImageLoader);
    }

    public void inject(PickerLayer layer) {
        // Passing the method reference as the provider means each injection calls
        // newPickerViewFactory again and receives a new factory.
        PickerLayerMembersInjector.create(this::newPickerViewFactory).injectMembers(layer);
    }

    public void inject(PickerGalleryItemView view) {
        PickerGalleryItemViewInjector.create(() -> app.galleryImageLoader, this::newPickerViewFactory).injectMembers(view);
    }

    public void inject(ReadMagazineCustom reader) {
        // The same providers as the ReadMagazine injector, plus the app's ServerDataCustomBuild,
        // which only this injector receives here.
        ReadMagazineCustomInjector.create(() -> app.imageLoader, () -> app.deviceInfo, () -> app.appInfo, () -> app.tracker,
                () -> app.readerRequests, () -> app.localIssueCache, () -> app.readerPreferences, () -> app.share,
                () -> app.filePathBuilder, () -> CoverImageLoader.getInstance(app.context), () -> app.orientationUtil,
                () -> getBitmap, () -> app.serverDataCustomBuild)
                .injectMembers(reader);
    }

    public void inject(CustomScrollViewPage page) {
        CustomScrollViewPageInjector.create(() -> app.orientationUtil).injectMembers(page);
    }
}
