/*
 * Describes one article of a book: its text fields, file name, page number, advert flag and the
 * name of its section. Equality, hashing and ordering all depend on fileName alone, so two
 * articles with the same file name are equal and sort together. The object can travel through an
 * Android Parcel, and writeToParcel and the parcel constructor share one field order.
 */
package com.dorvavo.epubreader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class EpubArticle implements android.os.Parcelable, Comparable {

    private String title;
    private String headline;
    private String byline;
    private String fileName;
    private String imageLink;
    private int pageNumber;
    private boolean advert;
    private String sectionName;
    
    @Override
    public int compareTo(@NonNull Object object) {
        // The cast has no type check, so comparing against anything other than an EpubArticle
        // throws ClassCastException.
        return compareByFileName((EpubArticle) object);
    }

    public EpubArticle() {
    }

    public EpubArticle(Parcel parcel) {
        title = parcel.readString();
        headline = parcel.readString();
        byline = parcel.readString();
        fileName = parcel.readString();
        imageLink = parcel.readString();
        // sectionName is read before pageNumber. This matches the write order below, not the order
        // in which the fields are declared.
        sectionName = parcel.readString();
        pageNumber = parcel.readInt();
        // writeValue stores the boolean boxed with a type tag. readValue returns a Boolean, which
        // the cast unboxes, and a null class loader is enough for this type.
        advert = (boolean) parcel.readValue(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(headline);
        dest.writeString(byline);
        dest.writeString(fileName);
        dest.writeString(imageLink);
        dest.writeString(sectionName);
        dest.writeInt(pageNumber);
        dest.writeValue(advert);
    }

    public static final Parcelable.Creator<EpubArticle> CREATOR = new Parcelable.Creator<EpubArticle>() {
        @Override
        public EpubArticle createFromParcel(Parcel in) {
            return new EpubArticle(in);
        }

        @Override
        public EpubArticle[] newArray(int size) {
            return new EpubArticle[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof EpubArticle)){
            return false;
        }
        // Only fileName is compared; headline, page number and the other fields play no part.
        return ((EpubArticle)o).fileName.equals(fileName);
    }

    @Override
    public int hashCode() {
        // Matches equals: articles with the same file name hash alike.
        return fileName == null ? 0 : fileName.hashCode();
    }

    public int compareByFileName(@NonNull EpubArticle article){
        // Uses plain String ordering, which compares character by character, so a10 sorts before
        // a2.
        return fileName.compareTo(article.fileName);
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String buildFileUrl(String fileLocation) {
        return "file:////" + fileLocation + "/" + fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setByline(String byline) {
        this.byline = byline;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getByline() {
        return byline;
    }

    public String getImageLink() {
        return imageLink;
    }

    public boolean isAdvert() {
        return advert;
    }

    public void setAdvert(boolean advert) {
        this.advert = advert;
    }
}
