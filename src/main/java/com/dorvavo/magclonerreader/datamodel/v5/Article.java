package com.dorvavo.magclonerreader.datamodel.v5;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One article of an issue's text edition: the pages it spans, its title and its HTML. The field
 * names are the server's JSON keys.
 */
public class Article implements Parcelable {

    public int PageFrom;
    public int PageTo;
    public String Content;
    public String Title;

    public Article(int pageFrom, int pageTo, String content, String title) {
        PageFrom = pageFrom;
        PageTo = pageTo;
        Content = content;
        Title = title;
    }

    protected Article(Parcel in) {
        this(in.readInt(), in.readInt(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PageFrom);
        dest.writeInt(PageTo);
        dest.writeString(Content);
        dest.writeString(Title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
