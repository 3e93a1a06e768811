/*
 * Describes one gallery image tied to an issue page: ids, page number, image paths, sort order and
 * picker items. It is rebuilt from and written to an Android Parcel in the same field order, and
 * it exposes the original path, the id and the picker list.
 */
package com.dorvavo.magclonerreader.datamodel.v5;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvavo.magclonerreader.datamodel.Picker;

import java.util.ArrayList;

public class IssueGalleryImage implements Parcelable {

    private int Id;
    private int IssueHyperlinkId;
    private int PageNumber;
    private String Path;
    private String OriginalPath;
    private int SortOrder;

    private ArrayList<Picker> ListGalleryPickerItems;

    /**
     * Reads must follow the order in writeToParcel: three ints, two strings, one int, then the
     * picker list.
     */
    public IssueGalleryImage (Parcel in) {
        Id = in.readInt();
        IssueHyperlinkId = in.readInt();
        PageNumber = in.readInt();
        Path = in.readString();
        OriginalPath = in.readString();
        SortOrder = in.readInt();
        // The list is created first because readTypedList fills the list returned by the getter
        // instead of making its own.
        this.ListGalleryPickerItems = new ArrayList<>();
        in.readTypedList(getListGalleryPickerItems(), Picker.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeInt(this.IssueHyperlinkId);
        dest.writeInt(this.PageNumber);
        dest.writeString(this.Path);
        dest.writeString(this.OriginalPath);
        dest.writeInt(this.SortOrder);
        dest.writeTypedList(this.ListGalleryPickerItems);
    }

    public static final Parcelable.Creator<IssueGalleryImage> CREATOR = new Parcelable.Creator<IssueGalleryImage>() {
        @Override
        public IssueGalleryImage createFromParcel(Parcel in) {
            return new IssueGalleryImage(in);
        }

        @Override
        public IssueGalleryImage[] newArray(int size) {
            return new IssueGalleryImage[size];
        }
    };

    public String getOriginalPath() {
        return OriginalPath;
    }

    public ArrayList<Picker> getListGalleryPickerItems() {
        return ListGalleryPickerItems;
    }

    public int getId() {
        return Id;
    }
}
