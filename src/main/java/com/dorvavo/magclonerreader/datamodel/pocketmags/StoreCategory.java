/*
 * Carries one store category's id and name between screens as a Parcelable. The parcel constructor
 * reads the int and then the string, in the same order that writeToParcel writes them. CREATOR is
 * the hook Android uses to rebuild single instances and arrays.
 */
package com.dorvavo.magclonerreader.datamodel.pocketmags;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the store's categories of titles, as the server names it.
 */
public class StoreCategory implements Parcelable {

    public int CategoryId;
    public String CategoryName;

    protected StoreCategory(Parcel in) {
        CategoryId = in.readInt();
        CategoryName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CategoryId);
        dest.writeString(CategoryName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoreCategory> CREATOR = new Creator<StoreCategory>() {
        @Override
        public StoreCategory createFromParcel(Parcel in) {
            return new StoreCategory(in);
        }

        @Override
        public StoreCategory[] newArray(int size) {
            return new StoreCategory[size];
        }
    };
}
