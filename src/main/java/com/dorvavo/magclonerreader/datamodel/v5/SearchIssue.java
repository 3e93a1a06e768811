/*
 * One issue found by a search: its id, GUID and name, the matching pages with descriptions, and
 * the related Issue object. The fields are written to and read from an Android Parcel in the same
 * order, with the Issue last.
 */
package com.dorvavo.magclonerreader.datamodel.v5;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvavo.magclonerreader.datamodel.Issue;

import java.util.ArrayList;

public class SearchIssue implements Parcelable {

    public int Id;
    public String Guid;
    public String Name;

    public Issue issue;//This is the actual issue

    public ArrayList<SearchPage> SearchResults;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Guid);
        dest.writeString(this.Name);
        dest.writeTypedList(this.SearchResults);

        // The Issue goes after the page list, and the Parcel constructor reads it last using
        // Issue's class loader.
        dest.writeParcelable(issue, flags);
    }

    public static final Parcelable.Creator<SearchIssue> CREATOR = new Parcelable.Creator<SearchIssue>() {
        @Override
        public SearchIssue createFromParcel(Parcel in) {
            return new SearchIssue(in);
        }

        @Override
        public SearchIssue[] newArray(int size) {
            return new SearchIssue[size];
        }
    };

    public SearchIssue(Parcel in) {
        Id = in.readInt();
        Guid = in.readString();
        Name = in.readString();
        // The list is created before readTypedList, which fills an existing list.
        this.SearchResults = new ArrayList<>();
        in.readTypedList(SearchResults, SearchPage.CREATOR);
        this.issue = (Issue) in.readParcelable(Issue.class.getClassLoader());
    }
}
