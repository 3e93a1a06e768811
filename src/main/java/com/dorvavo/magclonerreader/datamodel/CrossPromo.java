/*
 * Cross-promotion entry, either an app or a banner, with an image URL, a link and a type, passed
 * between Android components as a Parcelable.
 */
package com.dorvavo.magclonerreader.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class CrossPromo implements Parcelable {

	public static final int TYPE_APP = 0;
	public static final int TYPE_BANNER = 1;
	public String imageUrl;
	public String link;
	public int type;

	public CrossPromo(String coverUrl, String urlPath, int crossPromoType) {
		super();

		this.link = urlPath;
		this.type = crossPromoType;
		// App promos only send the image name, banners send the full url
		switch(crossPromoType) {
			case TYPE_APP:
				// The image name goes into a fixed base URL with a trailing slash; a type other
				// than the two constants leaves imageUrl null.
				this.imageUrl = "http://covers.publisher.example/" + coverUrl + "/";
				break;
			case TYPE_BANNER:
				this.imageUrl = coverUrl;
				break;
		}
	}

	/**
	 * Reads in the order writeToParcel writes: image URL, link, type.
	 */
	public CrossPromo(Parcel in) {
		imageUrl = in.readString();
		link = in.readString();
		type = in.readInt();
	}

	public static final Parcelable.Creator<CrossPromo> CREATOR = new Parcelable.Creator<CrossPromo>() {
		public CrossPromo createFromParcel(Parcel in) {
			return new CrossPromo(in);
		}

		public CrossPromo[] newArray(int size) {
			return new CrossPromo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageUrl);
		dest.writeString(link);
		dest.writeInt(type);
	}
}
