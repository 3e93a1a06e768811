package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * STAND-IN for app indexing's app URI: android-app://PACKAGE/SCHEME/HOST/PATH, read into the
 * referring package and the deep link it names.
 */
public class AndroidAppUri {

    private final Uri uri;

    private AndroidAppUri(Uri uri) {
        this.uri = uri;
    }

    public static AndroidAppUri newAndroidAppUri(Uri uri) {
        if (!"android-app".equals(uri.getScheme())) throw new IllegalArgumentException("not an android-app URI: " + uri);
        return new AndroidAppUri(uri);
    }

    public String getPackageName() {
        return uri.getHost();
    }

    /** scheme://host/path of the deep link, or null when the URI names only a package. */
    public Uri getDeepLinkUri() {
        java.util.List<String> parts = uri.getPathSegments();
        if (parts.size() < 2) return null;
        StringBuilder link = new StringBuilder(parts.get(0)).append("://").append(parts.get(1));
        for (int i = 2; i < parts.size(); i++) link.append('/').append(parts.get(i));
        return Uri.parse(link.toString());
    }
}
