/*
 * Pairs an article file name with a list of coordinate strings as one entry of a page map. It can
 * be written to and rebuilt from an Android Parcel, with the name first and the list second.
 */
package com.dorvavo.epubreader.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MapArticle implements Parcelable {

    private final String articleFileName;
    private final ArrayList<String> coordinates;

    public MapArticle(String articleFileName, ArrayList<String> coordinates) {
        this.articleFileName = articleFileName;
        // The list is stored as passed, without a copy, so later changes to the caller's list show
        // through getCoordinates.
        this.coordinates = coordinates;
    }

    public String getArticleFileName() {
        return articleFileName;
    }

    public ArrayList<String> getCoordinates() {
        return coordinates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleFileName);
        dest.writeStringList(coordinates);
    }

    public static final Parcelable.Creator<MapArticle> CREATOR = new Parcelable.Creator<MapArticle>() {
        @Override
        public MapArticle createFromParcel(Parcel in) {
            return new MapArticle(in);
        }

        @Override
        public MapArticle[] newArray(int size) {
            return new MapArticle[size];
        }
    };

    public MapArticle(Parcel parcel) {
        articleFileName = parcel.readString();
        // readStringList fills an existing list, so the list must be created first. After
        // unparcelling it is never null.
        coordinates = new ArrayList<>();
        parcel.readStringList(coordinates);
    }

}
