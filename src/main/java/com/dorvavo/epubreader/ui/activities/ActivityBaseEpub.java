/*
 * Base of the EPUB screens: it defines the intent extra keys for the issue and the EPub, and holds
 * package-private service fields that subclasses read, such as the reader options and magazine
 * starter the article pager uses.
 */
package com.dorvavo.epubreader.ui.activities;

import com.dorvavo.epubreader.options.ReaderOptions;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.server.ReaderRequests;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;

/**
 * The base of the EPUB edition's article screens.
 */
public abstract class ActivityBaseEpub extends BaseActivity {

    public static final String EXTRA_ISSUE = "issue";
    public static final String EXTRA_EPUB = "epub";

    ReaderRequests mReaderRequests;
    ImageLoader mImageLoader;
    StartReadMagazineUtil mStartReadMagazineUtil;
    ReaderOptions mReaderOptions;
    Tracker2 mTracker;
}
