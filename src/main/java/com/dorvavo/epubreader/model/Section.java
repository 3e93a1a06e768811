/*
 * Groups a book's articles under one section name and keeps them in insertion order for positional
 * access. It can cross an Android Parcel, with order, name and articles written and read in that
 * sequence.
 */
package com.dorvavo.epubreader.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Section implements android.os.Parcelable {

    private int order;
    private String sectionName;
    /**
     * Created lazily by addArticle, so getArticleCount and getArticleAt treat a null list as
     * empty.
     */
    private ArrayList<EpubArticle> articles;

    public Section() {
    }

    public String getSectionName() {
        return sectionName;
    }

    public void addArticle(EpubArticle article) {
        if (articles == null) {
            articles = new ArrayList<>();
        }
        articles.add(article);
    }

    public int getArticleCount() {
        if (articles != null) {
            return articles.size();
        } else {
            return 0;
        }
    }

    public EpubArticle getArticleAt(int position) {
        // Negative and past-the-end positions return null. With 2 articles, positions 0 and 1 are
        // valid and position 2 gives null.
        if (position >= 0 && articles != null && articles.size() >= (position + 1)) {
            return articles.get(position);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order);

        dest.writeString(sectionName);
        dest.writeTypedList(articles);
    }

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {

        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    public Section(Parcel parcel) {
        order = parcel.readInt();
        sectionName = parcel.readString();

        // The list is created before readTypedList fills it, so a section rebuilt from a parcel
        // always has a non-null list.
        articles = new ArrayList<>();
        parcel.readTypedList(articles, EpubArticle.CREATOR);
    }

    @Override
    public String toString() {
        return sectionName;
    }

    public int indexOfArticle(EpubArticle article) {
        int position = 0;
        for (EpubArticle current : articles) {
            // Matches through EpubArticle.equals, which compares file names only.
            if(current.equals(article)){
                break;
            }
            position++;
        }

        // If no article matches, the loop runs to the end and the result equals the article count,
        // one past the last valid index.
        return position;
    }

    public ArrayList<EpubArticle> getArticles() {
        return articles;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
