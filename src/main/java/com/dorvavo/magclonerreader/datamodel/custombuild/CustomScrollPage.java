/*
 * Groups the pages shown together at one scroll position, along with a scroll type. getIsJump
 * reports whether the type equals the jump constant, and containsPage searches the group for a
 * page number. The pages and the type travel through an Android Parcel and are written and read in
 * the same order.
 */
package com.dorvavo.magclonerreader.datamodel.custombuild;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CustomScrollPage implements Parcelable {
    private ArrayList<CustomPage> customPages = new ArrayList<>();
    /**
     * Starts at 0, so a scroll page is not a jump until setScrollType is called with 1.
     */
    private int scrollType;

    private static final int SCROLL_JUMP = 1;

    public CustomScrollPage() {
    }

    public void setScrollType(int type) {
        this.scrollType = type;
    }

    public boolean getIsJump() {
        return this.scrollType == SCROLL_JUMP ? true : false;
    }

    public ArrayList<CustomPage> getCustomPages() {
        return this.customPages;
    }

    /**
     * Stops at the first page whose number matches and returns true; a null list or no match gives
     * false.
     */
    public boolean containsPage(int pageNumber) {
        boolean pageIsContained = false;

        if (customPages != null) {
            for (CustomPage customPage : customPages) {
                if (customPage.getPage() == pageNumber) {
                    pageIsContained = true;
                    break;
                }
            }
        }

        return pageIsContained;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.customPages);
        dest.writeInt(this.scrollType);
    }

    public static final Parcelable.Creator<CustomScrollPage> CREATOR = new Parcelable.Creator<CustomScrollPage>() {
        @Override
        public CustomScrollPage createFromParcel(Parcel in) {
            return new CustomScrollPage(in);
        }

        @Override
        public CustomScrollPage[] newArray(int size) {
            return new CustomScrollPage[size];
        }
    };

    public CustomScrollPage(Parcel in) {
        // readTypedList fills the list it is given, so the list must exist before reading.
        customPages = new ArrayList<>();
        in.readTypedList(customPages, CustomPage.CREATOR);
        scrollType = in.readInt();
    }
}
