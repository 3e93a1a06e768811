/*
 * A title in search results, with its id, GUID, name and matching issues. Parcelling writes the
 * plain fields and then the issue list, and each SearchIssue carries its own pages and Issue, so a
 * whole result tree moves in one parcel.
 */
package com.dorvavo.magclonerreader.datamodel.v5;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchTitle implements Parcelable {

    public int Id;
    public String Guid;
    public String Name;

    public ArrayList<SearchIssue> Issues;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Guid);
        dest.writeString(this.Name);
        dest.writeTypedList(this.Issues);
    }

    public static final Parcelable.Creator<SearchTitle> CREATOR = new Parcelable.Creator<SearchTitle>() {
        @Override
        public SearchTitle createFromParcel(Parcel in) {
            return new SearchTitle(in);
        }

        @Override
        public SearchTitle[] newArray(int size) {
            return new SearchTitle[size];
        }
    };

    public SearchTitle(Parcel in) {
        Id = in.readInt();
        Guid = in.readString();
        Name = in.readString();
        // readTypedList needs an existing list to fill.
        this.Issues = new ArrayList<>();
        in.readTypedList(Issues, SearchIssue.CREATOR);
    }


}
