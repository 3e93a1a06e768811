/*
 * Joins an issue's or title's base URL with fixed path parts to make image and layout URLs. A
 * slash goes between them only when the base lacks one.
 */
package com.dorvavo.magclonerreader.utils;

import com.dorvavo.magclonerreader.datamodel.BaseIssueTitle;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes.CoverSize;

/**
 * Builds image URLs under an issue's or title's folder URL: covers as cover/SIZE.jpg, pages as
 * SIZE/PAGE.jpg.
 */
public final class CoverUrlBuilder {

    private CoverUrlBuilder() {
    }

    public static String getCoverUrl(String baseUrl, CoverSize size) {
        // A missing base URL yields a null cover URL; the page and layout builders take no such
        // path.
        if (baseUrl == null) return null;
        return withSlash(baseUrl) + "cover/" + size.folder + ".jpg";
    }

    public static String build(BaseIssueTitle title, CoverSize size) {
        return getCoverUrl(title.getBaseUrl(), size);
    }

    public static String buildPageUrl(Issue issue, CoverSize size, int page) {
        return withSlash(issue.getUrl()) + size.folder + "/" + page + ".jpg";
    }

    public static String buildCustomBinFileLocation(Issue issue) {
        return withSlash(issue.getUrl()) + "custom/layout.json";
    }

    /**
     * Example: "a/b" and "a/b/" both become "a/b/", so page 3 at a size whose folder is f becomes
     * "a/b/f/3.jpg".
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
