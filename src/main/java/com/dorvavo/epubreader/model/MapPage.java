/*
 * Links one page number to the MapArticle entries on that page. EPub searches these entries to go
 * from a page to an article file name and from an article back to its page. The page number and
 * then the article list are written to and read from an Android Parcel in that order.
 */
package com.dorvavo.epubreader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class MapPage implements android.os.Parcelable {

    private int pageNumber;
    private ArrayList<MapArticle> articles;

    public MapPage(int pageNumber, @Nullable ArrayList<MapArticle> articles) {
        this.pageNumber = pageNumber;
        // The list may be null here, and EPub's lookups check for that. After a parcel round trip
        // it becomes a non-null list.
        this.articles = articles;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public ArrayList<MapArticle> getArticles() {
        return articles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageNumber);
        dest.writeTypedList(articles);
    }

    public static final Parcelable.Creator<MapPage> CREATOR = new Parcelable.Creator<MapPage>() {
        @Override
        public MapPage createFromParcel(Parcel source) {
            return new MapPage(source);
        }

        @Override
        public MapPage[] newArray(int size) {
            return new MapPage[size];
        }
    };

    public MapPage(Parcel parcel) {
        pageNumber = parcel.readInt();
        articles = new ArrayList<>();
        parcel.readTypedList(articles, MapArticle.CREATOR);
    }

}
