/*
 * Represents a magazine title, built from an Issue, from an id, guid and name, or from explicit
 * title fields, and passed between components as a Parcelable. The Parcel constructor reads fields
 * in the same order writeToParcel writes them, and the subscription list travels as a typed list
 * through GetSubscriptionsValue.CREATOR. Equality and hashing use TitleId alone, while ordering
 * uses getName, which prefers TitleName over Name.
 */
package com.dorvavo.magclonerreader.datamodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public class Magazine extends BaseIssueTitle implements Parcelable, Comparable {
    
    String Name;
    int TitleId;
    String TitleName;

    String AndroidLink;
    String AmazonLink;

    private String TitleSynopsis;
    private String ClientGuid;
    private String ClientName;

    /**
     * Guid of the issue this title was built from.
     */
    private String issueGuid;
    private int SubsRemaining;
    private String BasicSubInAppString;
    /**
     * Filled only from a Parcel in the shown code; the other constructors leave it null.
     */
    private ArrayList<GetSubscriptions.GetSubscriptionsValue> listActiveSubscriptionInfoAppData;

    protected Magazine() {
    }

    /**
     * Guid and TitleGuid both take the issue's title guid, and the issue's Url becomes
     * ThumbnailUrl; links, remaining subscriptions and the subscription list keep their defaults.
     */
    public Magazine(Issue issue) {
        Guid = issue.getTitleGuid();
        Name = issue.getTitleName();
        TitleName = issue.getTitleName();
        TitleSynopsis = issue.getTitleSynopsis();
        ThumbnailUrl = issue.Url;
        TitleId = issue.getTitleId();
        issueGuid = issue.getGuid();
        ClientGuid = issue.getClientGuid();
        ClientName = issue.getClientName();
        CountryCode = issue.CountryCode;
        LanguageCode = issue.LanguageCode;
        TitleGuid = issue.getTitleGuid();
    }

    /**
     * TitleName stays null, so getName falls back to Name.
     */
    public Magazine(int itemId, String magGuid, String itemName){
        TitleId = itemId;
        Guid = magGuid;
        Name = itemName;
    }

    public Magazine(String titleGuid,String titleName,String titleSynopsis,String issueUrl,int titleId,String issueGuid,String clientGuid,String clientName,String countryCode,String languageCode) {
        Guid = titleGuid;
        Name = titleName;
        TitleName = titleName;
        TitleSynopsis = titleSynopsis;
        ThumbnailUrl = issueUrl;
        TitleId = titleId;
        this.issueGuid = issueGuid;
        ClientGuid = clientGuid;
        ClientName = clientName;
        CountryCode = countryCode;
        LanguageCode = languageCode;
        TitleGuid = titleGuid;
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    public Magazine(Parcel in) {
        Guid  = in.readString();
        Name = in.readString();
        TitleSynopsis = in.readString();
        ThumbnailUrl = in.readString();
        TitleId = in.readInt();
        LanguageCode = in.readString();
        CountryCode = in.readString();
        ClientGuid = in.readString();
        ClientName = in.readString();
        SubsRemaining = in.readInt();
        issueGuid = in.readString();
        BasicSubInAppString = in.readString();
        TitleName = in.readString();
        TitleGuid = in.readString();
        AndroidLink = in.readString();
        AmazonLink = in.readString();
        // readTypedList fills an existing list, so it is created first.
        listActiveSubscriptionInfoAppData = new ArrayList<>();
        in.readTypedList(listActiveSubscriptionInfoAppData, GetSubscriptions.GetSubscriptionsValue.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Guid);
        dest.writeString(Name);
        dest.writeString(TitleSynopsis);
        dest.writeString(ThumbnailUrl);
        dest.writeInt(TitleId);
        dest.writeString(LanguageCode);
        dest.writeString(CountryCode);
        dest.writeString(ClientGuid);
        dest.writeString(ClientName);
        dest.writeInt(SubsRemaining);
        dest.writeString(issueGuid);
        dest.writeString(BasicSubInAppString);
        dest.writeString(TitleName);
        dest.writeString(TitleGuid);
        dest.writeString(AndroidLink);
        dest.writeString(AmazonLink);
        dest.writeTypedList(listActiveSubscriptionInfoAppData);
    }


    public static final Parcelable.Creator<Magazine> CREATOR = new Parcelable.Creator<Magazine>() {
        public Magazine createFromParcel(Parcel in) {
            return new Magazine(in);
        }

        public Magazine[] newArray(int size) {
            return new Magazine[size];
        }
    };

    /**
     * When both are set, TitleName wins over Name; with neither set the result is an empty string.
     */
    public String getName() {
        String title = "";
        if (Name != null) {
            title = Name;
        }
        if (TitleName != null) {
            title = TitleName;
        }
        return title.trim();
    }

    public String getTitleSynopsis() {
        return TitleSynopsis;
    }

    /**
     * Equality uses only TitleId, and so does hashCode.
     */
    @Override public boolean equals(Object o) {
        if(o instanceof Magazine){
            return ((Magazine)o).getTitleId() == getTitleId();
        }else{
            return false;
        }
    }

    @Override public int hashCode() {
        return getTitleId();
    }

    public int getTitleId() {
        return TitleId;
    }

    /**
     * Picks the store link by platform; either may be null when built without a Parcel.
     */
    public String getAppLink(boolean isAmazon) {
        return isAmazon ? AmazonLink : AndroidLink;
    }

    public String getBasicSubInAppString() {
        return BasicSubInAppString;
    }

    public ArrayList<GetSubscriptions.GetSubscriptionsValue> getListActiveSubscriptionInfoAppData() {
        return listActiveSubscriptionInfoAppData;
    }

    /**
     * Any non-Magazine compares as 0; Magazines order by trimmed name using case-sensitive String
     * ordering, so "Zoo" sorts before "apple".
     */
    @Override
    public int compareTo(@NonNull Object another) {
        if (!(another instanceof Magazine)){
            return 0;
        }
        Magazine that = (Magazine) another;
        return this.getName().compareTo(that.getName());
    }
}
