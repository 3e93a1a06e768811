/*
 * Holds one magazine issue's catalogue data (naming, pricing, page count, preview pages,
 * custom-cover and reading-direction flags, forced orientation) and carries it between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR links the two. Cover, page and ePub URLs come from the
 * lowercased Url: custom-only issues use a fixed custom bin path, and the rest go through
 * CoverUrlBuilder with this object. Price state sits in PricingTier sentinels, the free flag, a
 * display string and a micros value, and getPriceAmountMicros can derive micros from the display
 * string.
 */
package com.dorvavo.magclonerreader.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvavo.magclonerreader.datamodel.pocketmags.PMBookmarkIssue;
import com.dorvavo.magclonerreader.pricing.PriceParser;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.utils.CoverUrlBuilder;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes.CoverSize;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class Issue extends BaseIssueTitle implements Parcelable {

    private static final String TAG = "Issue";
    
    private String Name;
    private int TitleId;
    private String IssueSynopsis;
    
    /**
     * Package-visible; getPageNumber mirrors reading positions against this count for
     * right-to-left issues.
     */
    int NumberOfPages;

    private String AndroidInAppPurchaseString;

    private boolean Free;

    private int ContentSubCategoryOrder;
    private String ContentSubCategoryName;
    private String TitleName;
    private String humanPrice;

    boolean Custom = false;
    private boolean CustomRetina;
    private int Id;
    boolean CustomOnly = false;

    /**
     * Holds real page numbers; a preview position indexes into this list in getPreviewPageUrl.
     */
    ArrayList<Integer> PreviewPages;
    /**
     * Besides ordinary tiers, two sentinel values mark free and already-bought issues (see
     * PRICE_FREE and PRICE_BOUGHT).
     */
    int PricingTier;
    private int MediaTypeId;
    private boolean AllowPrinting;
    private boolean AllowSearch;
    private boolean IsSpecial;
    private String MediaType;
    private String AmazonSku;
    private int StoreCategoryId;
    private long OnSaleEpochDate;
    private String ClientGuid;
    private String ClientName;
    private String TitleSynopsis;
    /**
     * Returned by getPriceCurrencyCode, so it holds whatever code the caller stored there.
     */
    private String currencyLocale;
    /**
     * Price in millionths of a unit; 0 counts as unset and makes getPriceAmountMicros parse
     * humanPrice instead.
     */
    private long priceMicros;
    private boolean HasEPub;
    private String ForceOrientation;
    private String TitleSlugURL;
    private String IssueSlugURL;
    private String FullSlugURL;
    boolean IsArabic;
    boolean IsSinglePage;

    /**
     * PricingTier value meaning free; isFree also returns true when the Free flag is set.
     */
    private static final int PRICE_FREE = -1;
    /**
     * PricingTier value meaning owned, checked by isOwned.
     */
    private static final int PRICE_BOUGHT = 0;


    /**
     * Leaves every field at its default; getTestCoverIssue builds on it.
     */
    protected Issue() {
    }

    public Issue(String sku) {
        this.AmazonSku = sku;
    }

    /**
     * Copies only title and issue identifiers, name and URL from the bookmark; Id stays 0, and
     * equals compares by Id alone.
     */
    public Issue(PMBookmarkIssue item) {
        this.setTitleGuid(item.titleGuid);
        this.setTitleName(item.titleName);
        this.Guid = item.issueGuid;
        this.Name = item.issueName;
        this.Url = item.issueUrl;
    }

    /**
     * Only Url is set, so the cover-URL getters can be exercised from a bare URL.
     */
    public static Issue getTestCoverIssue(String url){
        Issue testIssue = new Issue();
        testIssue.Url = url;
        return testIssue;
    }

    public Issue(boolean custom, boolean customOnly, boolean hasEPub) {
        this.Custom = custom;
        this.CustomOnly = customOnly;
        this.HasEPub = hasEPub;

    }

    public Issue(String url, int pricingTier, boolean isArabic, int numberOfPages) {
        this.Url = url;
        this.PricingTier = pricingTier;
        this.IsArabic = isArabic;
        this.NumberOfPages = numberOfPages;
    }

    /**
     * Every read must line up with the matching write in writeToParcel; adding a field means
     * adding it at the same position in both. Booleans are written with writeValue as boxed
     * Boolean, so they are read back with readValue and unboxed by the cast.
     */
    public Issue(Parcel in) {
        Name = in.readString();
        TitleId = in.readInt();
        Guid = in.readString();
        IssueSynopsis = in.readString();
        NumberOfPages = in.readInt();
        Url = in.readString();
        PricingTier = in.readInt();
        AndroidInAppPurchaseString = in.readString();
        Free = (boolean) in.readValue(null);
        setTitleGuid(in.readString());
        ContentSubCategoryOrder = in.readInt();
        ContentSubCategoryName = in.readString();
        setTitleName( in.readString());
        setHumanPrice( in.readString());
        Custom = (boolean) in.readValue(null);
        CustomRetina = (boolean) in.readValue(null);
        Id = in.readInt();
        CustomOnly = (boolean) in.readValue(null);
        // Pairs with writeSerializable of the ArrayList.
        PreviewPages = (ArrayList<Integer>) in.readSerializable();
        MediaTypeId = in.readInt();
        AllowPrinting = (boolean) in.readValue(null);
        AllowSearch = (boolean) in.readValue(null);
        IsSpecial = (boolean) in.readValue(null);
        MediaType = in.readString();
        CountryCode = in.readString();
        LanguageCode = in.readString();
        // Reads the second CustomOnly value that writeToParcel writes; it replaces the value read
        // earlier.
        CustomOnly = (boolean) in.readValue(null);
        AmazonSku = in.readString();
        StoreCategoryId = in.readInt();
        OnSaleEpochDate = in.readLong();
        ClientGuid = in.readString();
        ClientName = in.readString();
        TitleSynopsis = in.readString();
        // The written value comes from getPriceAmountMicros, so a price parsed from humanPrice is
        // stored as real micros after a round trip.
        setPriceMicros(in.readLong());
        IsArabic = (boolean) in.readValue(null);
        HasEPub = (boolean) in.readValue(null);
        ForceOrientation = in.readString();
        IsSinglePage = (boolean) in.readValue(null);
        currencyLocale = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
        dest.writeInt(getTitleId());
        dest.writeString(getGuid());
        dest.writeString(getIssueSynopsis());
        dest.writeInt(getNumberOfPages());
        // Writes the raw Url, not getUrl, so its original case survives the round trip.
        dest.writeString(this.Url);
        dest.writeInt(getPricingTier());
        dest.writeString(getAndroidInAppPurchaseString());
        // Writes isFree(), not the field, so an issue with PricingTier -1 comes back with Free set
        // to true.
        dest.writeValue(isFree());

        dest.writeString(getTitleGuid());

        dest.writeInt(getContentSubCategoryOrder());
        dest.writeString(getContentSubCategoryName());
        dest.writeString(getTitleName());
        dest.writeString(getHumanPrice());
        // isCustom() is Custom OR CustomOnly, so a custom-only issue comes back with Custom true.
        dest.writeValue(this.isCustom());
        dest.writeValue(isCustomRetina());
        dest.writeInt(getId());
        dest.writeValue(isCustomOnly());
        dest.writeSerializable(getPreviewPages());
        dest.writeInt(getMediaTypeId());
        dest.writeValue(AllowPrinting);
        dest.writeValue(isAllowSearch());
        dest.writeValue(isSpecial());
        dest.writeString(getMediaType());
        dest.writeString(this.CountryCode);
        dest.writeString(this.LanguageCode);
        dest.writeValue(this.isCustomOnly());
        dest.writeString(getAmazonSku());
        dest.writeInt(getStoreCategoryId());
        dest.writeLong(getOnSaleEpochDate());
        dest.writeString(getClientGuid());
        dest.writeString(getClientName());
        dest.writeString(getTitleSynopsis());
        // Sends the derived micros value, which may come from humanPrice, rather than the raw
        // field.
        dest.writeLong(getPriceAmountMicros());
        dest.writeValue(IsArabic);
        dest.writeValue(HasEPub);
        dest.writeString(ForceOrientation);
        dest.writeValue(IsSinglePage);
        dest.writeString(currencyLocale);
    }

    public static final Parcelable.Creator<Issue> CREATOR = new Parcelable.Creator<Issue>() {
        public Issue createFromParcel(Parcel in) {
            return new Issue(in);
        }

        public Issue[] newArray(int size) {
            return new Issue[size];
        }
    };

    public boolean isOwned() {
        return getPricingTier() == PRICE_BOUGHT;
    }
    
    public boolean isFree(){
        return getPricingTier() == PRICE_FREE || this.Free;
    }
    
    /**
     * Custom-only issues use one custom bin path for both low and mid covers, and the whole URL is
     * lowercased.
     */
    public String getLowCoverUrl(){
        if (CustomOnly){
            return (getUrl() + URL_CUSTOM_COVER_BIN).toLowerCase();
        }

        return super.getLowCoverUrl();
    }

    public String getMidCoverUrl(){
        if (CustomOnly) {
            return (getUrl() + URL_CUSTOM_COVER_BIN).toLowerCase();
        }

        return super.getMidCoverUrl();
    }
            
    public String getLowPageUrl(int i){
        return CoverUrlBuilder.buildPageUrl(this, CoverSize.LOW, i);
    }

    public String getMidPageUrl(int i){
        return CoverUrlBuilder.buildPageUrl(this, CoverSize.MID, i);
    }

    public String getCustomPageUrl(int i){
        return CoverUrlBuilder.buildPageUrl(this, CoverSize.CUSTOM, i);
    }

    /**
     * With custom retina, i is used as a page number directly; otherwise i is a position in
     * PreviewPages, e.g. PreviewPages [0, 4, 9] and i = 1 give the mid URL for page 4, and an i
     * past the end throws IndexOutOfBoundsException.
     */
    public String getPreviewPageUrl(int i, boolean isCustomRetina) {
        if (isCustomRetina) {
            return CoverUrlBuilder.buildPageUrl(this, CoverSize.CUSTOM, i);
        } else {
            return CoverUrlBuilder.buildPageUrl(this, CoverSize.MID, PreviewPages.get(i));
        }
    }

    /**
     * Lowercasing here means every URL built from getUrl is lowercase.
     */
    public String getUrl() {
        return this.Url.toLowerCase();
    }

    public String getCustomBinFileLocation(){
        return CoverUrlBuilder.buildCustomBinFileLocation(this);
    }

    public boolean getIsRtl() {
        return IsArabic;
    }

    /**
     * Right-to-left issues mirror positions so position 0 maps to the last page, e.g. 10 pages:
     * position 0 gives 9, position 9 gives 0.
     */
    public int getPageNumber(int position) {
        if (IsArabic) {
            return getNumberOfPages() - 1 - position;
        } else {
            return position;
        }
    }

    /**
     * Equality uses only Id, and so does hashCode. Issues built without an Id all share 0 and so
     * compare equal to one another.
     */
    @Override public boolean equals(Object o) {
        if(o instanceof Issue){
            return ((Issue)o).getId() == getId();
        }else{
            return false;
        }
    }

    @Override public int hashCode() {
        return getId();
    }

    public int getId(){
        return this.Id;
    }

    public int getNumberOfPages() {
        return NumberOfPages;
    }

    /**
     * Trims surrounding whitespace from the stored name on every call.
     */
    public String getName() {
        return Name.trim();
    }

    public String getGuid() {
        return Guid;
    }

    public String getIssueSynopsis() {
        return IssueSynopsis;
    }

    public String getAndroidInAppPurchaseString() {
        return AndroidInAppPurchaseString;
    }

    public ArrayList<Integer> getPreviewPages() {
        return PreviewPages;
    }

    public int getPricingTier() {
        return PricingTier;
    }

    public int getContentSubCategoryOrder() {
        return ContentSubCategoryOrder;
    }

    public String getContentSubCategoryName() {
        return ContentSubCategoryName;
    }

    public int getMediaTypeId() {
        return MediaTypeId;
    }

    public boolean isAllowSearch() {
        return AllowSearch;
    }

    public boolean isSpecial() {
        return IsSpecial;
    }

    /**
     * True for custom-only issues even when Custom itself is false.
     */
    public boolean isCustom(){
        return Custom || CustomOnly;
    }

    public boolean isCustomRetina(){
        return CustomRetina;
    }

    public String getMediaType() {
        return MediaType;
    }

    public boolean isCustomOnly() {
        return CustomOnly;
    }

    public String getAmazonSku() {
        return AmazonSku;
    }

    public int getTitleId() {
        return TitleId;
    }

    public int getStoreCategoryId() {
        return StoreCategoryId;
    }

    public long getOnSaleEpochDate() {
        return OnSaleEpochDate;
    }

    public String getClientGuid() {
        return ClientGuid;
    }

    public String getClientName() {
        return ClientName;
    }

    public String getTitleSynopsis() {
        return TitleSynopsis;
    }

    public String getTitleGuid(){
        return this.TitleGuid;
    }

    public void setTitleGuid(String guid){
        this.TitleGuid = guid;
    }

    public String getTitleName(){
        return this.TitleName;
    }

    public void setTitleName(String titleName){
        this.TitleName = titleName;
    }

    /**
     * Appended to the issue URL for custom-only covers in getLowCoverUrl and getMidCoverUrl.
     */
    private static final String URL_CUSTOM_COVER_BIN = "custom/00000.bin";

    public String getHumanPrice() {
        return humanPrice;
    }

    public void setHumanPrice(String humanPrice) {
        this.humanPrice = humanPrice;
    }

    public String getPriceCurrencyCode() {
        return currencyLocale;
    }

    public void setCurrencyLocale(String currencyLocale) {
        this.currencyLocale = currencyLocale;
    }

    // Falls back to parsing the human-readable price when no micros value is set
    public long getPriceAmountMicros() {
        // Example: if PriceParser turns humanPrice into 4.99, the result is 4.99 × 1,000,000 =
        // 4,990,000; the cast to long drops any fractional micros.
        if (priceMicros == 0 && humanPrice != null) {
            try {
                AppLog.debug(TAG, "Price micros using human price: " + humanPrice);
                BigDecimal priceAmount = PriceParser.parse(humanPrice, Locale.getDefault());
                AppLog.debug(TAG, "Big Decimal:" + priceAmount);
                double amount = priceAmount.doubleValue();
                return (long) (amount * 1000000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return priceMicros;
    }

    public void setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
    }

    public void setTitleSynopsis(String titleSynopsis) {
        this.TitleSynopsis = titleSynopsis;
    }

    public boolean getHasEPub() {
        return HasEPub;
    }
    public String getEpubUrl() {
        // The whole string, including Guid, is lowercased.
        return (getUrl() + "epub/live/" + Guid + ".epub").toLowerCase();
    }


    public boolean isForcedPortrait() {
        // Matches "p" in either case; a null ForceOrientation means no forced portrait.
        return ForceOrientation!=null && ForceOrientation.equalsIgnoreCase("p");
    }

    public boolean isForcedLandscape() {
        // Single-page issues count as forced landscape whatever ForceOrientation holds, so both
        // orientation checks can be true together.
        return (ForceOrientation!=null && ForceOrientation.equalsIgnoreCase("l") || IsSinglePage);
    }

    public boolean isSinglePage() {
        return IsSinglePage;
    }
}
