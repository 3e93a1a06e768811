package com.dorvavo.magclonerreader.datamodel;

/**
 * A bookmarked page of an issue; page is 0-based.
 */
public class Bookmark {
    public int issueId;
    public int page;

    public Bookmark(int issueId, int page) {
        this.issueId = issueId;
        this.page = page;
    }
}
