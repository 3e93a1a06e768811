/*
 * Extends Magazine with a second and a third thumbnail and builds mid- and low-size cover URLs
 * from each through CoverUrlBuilder. Parcel support adds the two extra strings after whatever
 * Magazine writes, so both the constructor and writeToParcel call the superclass first.
 */
package com.dorvavo.magclonerreader.datamodel.v5;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes;
import com.dorvavo.magclonerreader.utils.CoverUrlBuilder;

public class MultiTitleMagazine extends Magazine {

    protected String ThumbnailUrl2;
    protected String ThumbnailUrl3;

    public MultiTitleMagazine(Parcel in) {
        // The base fields must be read before the two extra strings, as in writeToParcel;
        // otherwise every later read would be shifted.
        super(in);
        this.ThumbnailUrl2 = in.readString();
        this.ThumbnailUrl3 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.ThumbnailUrl2);
        dest.writeString(this.ThumbnailUrl3);
    }

    public static final Parcelable.Creator<MultiTitleMagazine> CREATOR = new Parcelable.Creator<MultiTitleMagazine>() {
        @Override
        public MultiTitleMagazine createFromParcel(Parcel in) {
            return new MultiTitleMagazine(in);
        }

        @Override
        public MultiTitleMagazine[] newArray(int size) {
            return new MultiTitleMagazine[size];
        }
    };

    /**
     * All four getters follow the same pattern: the number in the name picks the thumbnail field
     * and the size constant picks the variant.
     */
    public String getMidCoverUrl2() {
        return CoverUrlBuilder.getCoverUrl(ThumbnailUrl2, CoverSizes.CoverSize.MID);
    }

    public String getLowCoverUrl2() {
        return CoverUrlBuilder.getCoverUrl(ThumbnailUrl2, CoverSizes.CoverSize.LOW);
    }

    public String getMidCoverUrl3() {
        return CoverUrlBuilder.getCoverUrl(ThumbnailUrl3, CoverSizes.CoverSize.MID);
    }

    public String getLowCoverUrl3() {
        return CoverUrlBuilder.getCoverUrl(ThumbnailUrl3, CoverSizes.CoverSize.LOW);
    }
}
