/*
 * Wraps an Issue with its reader layout: a list of scroll pages, each holding one or more pages,
 * plus a landscape flag. getNumDownloadPages totals the pages across all scroll pages.
 * hasVerticalPages looks for any scroll page with more than one page and caches the answer. All of
 * this state, including that cached answer, travels through an Android Parcel, so writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.dorvavo.magclonerreader.datamodel.custombuild;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvavo.magclonerreader.datamodel.Issue;

import java.util.ArrayList;

public class CustomIssue implements Parcelable {
    private ArrayList<CustomScrollPage> mScrollPages = new ArrayList<>();
    private Issue mIssue;
    private boolean isLandscape =false;

    /**
     * Cache for hasVerticalPages: 0 means not yet computed, otherwise one of the two constants
     * below.
     */
    private int mHasVerticalPages;
    private static final int HAS_VERTICAL_PAGES = 1;
    private static final int NO_VERTICAL_PAGES = 2;

    public CustomIssue(Issue _issue) {
        setIssue(_issue);
    }

    /**
     * Sums page counts across the scroll pages; for example, scroll pages holding 1, 3 and 1 pages
     * give 5.
     */
    public int getNumDownloadPages() {
        int pages = 0;

        for (CustomScrollPage scrollPage : getScrollPages()) {
            pages += scrollPage.getCustomPages().size();
        }

        return pages;
    }

    public ArrayList<CustomScrollPage> getScrollPages() {
        return mScrollPages;
    }

    public void setScrollPages(ArrayList<CustomScrollPage> scrollPages) {
        mScrollPages = scrollPages;
    }

    public Issue getIssue() {
        return mIssue;
    }

    public void setIssue(Issue issue) {
        mIssue = issue;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }


    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;

        // Equality depends only on the wrapped Issue; when this object's Issue is null, the
        // NullPointerException is caught and the result stays false.
        if (o instanceof CustomIssue) {
            try {
                CustomIssue otherObj = (CustomIssue)o;
                isEqual = getIssue().equals(otherObj.getIssue());
            }
            catch (NullPointerException e) {
                // Do nothing - it's not equal
            }
        }

        return isEqual;
    }

    public boolean hasVerticalPages() {
        // Once cached, the stored answer is returned without scanning the scroll pages again.
        if (mHasVerticalPages > 0) {
            return mHasVerticalPages == HAS_VERTICAL_PAGES ? true : false;
        }

        // We need to go through all pages to check which ones have vertical pages to display
        for (CustomScrollPage scrollPage : mScrollPages) {
            if (scrollPage.getCustomPages().size() > 1) {
                mHasVerticalPages = HAS_VERTICAL_PAGES;
                return true;
            }
        }

        mHasVerticalPages = NO_VERTICAL_PAGES;
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mScrollPages);
        dest.writeParcelable(mIssue, 0);
        // The flag is written as a boxed Boolean, so the reader casts the result of readValue back
        // to Boolean.
        dest.writeValue(this.isLandscape);
        dest.writeInt(mHasVerticalPages);
    }

    public static final Parcelable.Creator<CustomIssue> CREATOR = new Parcelable.Creator<CustomIssue>() {
        @Override
        public CustomIssue createFromParcel(Parcel in) {
            return new CustomIssue(in);
        }

        @Override
        public CustomIssue[] newArray(int size) {
            return new CustomIssue[size];
        }
    };

    public CustomIssue(Parcel in) {
        this.mScrollPages = new ArrayList<>();
        in.readTypedList(mScrollPages, CustomScrollPage.CREATOR);

        this.mIssue    = (Issue)in.readParcelable(Issue.class.getClassLoader());
        this.isLandscape = (Boolean)in.readValue(null);
        this.mHasVerticalPages = in.readInt();
    }

}
