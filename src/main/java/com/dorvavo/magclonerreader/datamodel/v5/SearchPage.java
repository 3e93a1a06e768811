/*
 * A single search hit within an issue: the page number and a description, parcelled as an int
 * followed by a string.
 */
package com.dorvavo.magclonerreader.datamodel.v5;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchPage implements Parcelable {
    public int PageNumber;
    public String Description;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PageNumber);
        dest.writeString(Description);
    }

    public static final Parcelable.Creator<SearchPage> CREATOR = new Parcelable.Creator<SearchPage>() {
        @Override
        public SearchPage createFromParcel(Parcel in) {
            return new SearchPage(in);
        }

        @Override
        public SearchPage[] newArray(int size) {
            return new SearchPage[size];
        }
    };

    /**
     * Reads must mirror writeToParcel, page number first and then description; swapping them would
     * misread the parcel.
     */
    public SearchPage(Parcel in) {
        PageNumber = in.readInt();
        Description = in.readString();
    }
}
