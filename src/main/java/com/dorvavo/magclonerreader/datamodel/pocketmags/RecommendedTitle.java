package com.dorvavo.magclonerreader.datamodel.pocketmags;

import android.os.Parcel;

import com.dorvavo.magclonerreader.datamodel.Magazine;

/**
 * A title recommended to the user, with the name of the title it was found through.
 */
public class RecommendedTitle extends Magazine {

    public String ReferredName;

    public RecommendedTitle(Parcel in) {
        super(in);
    }
}
