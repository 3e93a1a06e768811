/*
 * Holds one page number and its list of Picker items, and can be sent through an Android Parcel:
 * writeToParcel writes the page number and then the typed picker list, and the Parcel constructor
 * reads them back in that order.
 */
package com.dorvavo.magclonerreader.datamodel.custombuild;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvavo.magclonerreader.datamodel.Picker;

import java.util.ArrayList;

public class CustomPage implements Parcelable {
    private int mPage;
    private ArrayList<Picker> mPickerArrayList = new ArrayList<>();

    public CustomPage(int _page) {
        setPage(_page);
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    public ArrayList<Picker> getPicker() {
        return mPickerArrayList;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * up in this page.
     */
    public void setPicker(ArrayList<Picker> picker) {
        this.mPickerArrayList = picker;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPage);
        dest.writeTypedList(this.mPickerArrayList);
    }

    public static final Parcelable.Creator<CustomPage> CREATOR = new Parcelable.Creator<CustomPage>() {
        @Override
        public CustomPage createFromParcel(Parcel in) {
            return new CustomPage(in);
        }

        @Override
        public CustomPage[] newArray(int size) {
            return new CustomPage[size];
        }
    };

    public CustomPage (Parcel in) {
        mPage = in.readInt();
        // The list is created first because readTypedList fills an existing list rather than
        // making one.
        this.mPickerArrayList = new ArrayList<>();
        in.readTypedList(mPickerArrayList, Picker.CREATOR);
    }
}
