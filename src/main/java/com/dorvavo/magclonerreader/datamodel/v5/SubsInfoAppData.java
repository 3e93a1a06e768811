/*
 * Holds one subscription offer (issue count, renewal, trial, store product string, display price)
 * and carries it between Android components through the Parcelable contract. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them. Price and currency
 * accessors fill gaps lazily: when the numeric price is 0 it is parsed from the display price
 * text, and when the currency code is unset it is looked up from the symbol left after stripping
 * digits, dots and commas from that text. A currency code found this way is stored, so later calls
 * skip the locale scan.
 */
package com.dorvavo.magclonerreader.datamodel.v5;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.pricing.PriceParser;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public class SubsInfoAppData implements Parcelable {

    public static final String TAG = "SubsInfoAppData";

    private int SubscriptionId;
    int NumberOfIssues;
    boolean IsAutorenewable;
    int NumberOfMonths;
    private String InAppPurchaseString;
    private boolean Enabled;
    boolean HasFreeTrial;
    private String SubscriptionText;
    /**
     * Days of free trial; only counts when HasFreeTrial is also set, see hasFreeTrial().
     */
    int TrialLenghtDays;

    private String name;
    private String humanPrice;

    /**
     * Price in millionths of the currency unit, e.g. 2.50 is 2500000; 0 means unknown and triggers
     * parsing of humanPrice.
     */
    private long priceMicros;
    /**
     * Despite the name this holds an ISO currency code such as "EUR", filled by the setter, the
     * parcel or the symbol lookup in getPriceCurrencyCode().
     */
    private String currencyLocale;


    /**
     * Leaves every field at its default (0, false, null), so price and currency are later derived
     * from humanPrice only if it gets set.
     */
    protected SubsInfoAppData() {
    }

    /**
     * Alt constructor
     */
    public SubsInfoAppData(int subscriptionId, int numberOfIssues, boolean isAutorenewable,
                           int numberOfMonths, String inAppPurchaseString, boolean enabled,
                           boolean hasFreeTrial, String subscriptionText, int trialLenghtDays,
                           String name, String humanPrice, long priceMicros, String currencyLocale) {

        super();
        SubscriptionId = subscriptionId;
        NumberOfIssues = numberOfIssues;
        IsAutorenewable = isAutorenewable;
        NumberOfMonths = numberOfMonths;
        InAppPurchaseString = inAppPurchaseString;
        Enabled = enabled;
        HasFreeTrial = hasFreeTrial;
        SubscriptionText = subscriptionText;
        TrialLenghtDays = trialLenghtDays;
        this.name = name;
        this.humanPrice = humanPrice;
        this.priceMicros = priceMicros;
        this.currencyLocale = currencyLocale;
    }

    /**
     * Parcel constructor
     */
    public SubsInfoAppData(Parcel in) {
        SubscriptionId = in.readInt();
        NumberOfIssues = in.readInt();
        // Booleans travel as boxed values via writeValue, so they are read back with readValue and
        // unboxed; the cast fails if the order ever drifts out of step with writeToParcel.
        IsAutorenewable = (Boolean) in.readValue(null);
        NumberOfMonths = in.readInt();
        InAppPurchaseString = in.readString();
        Enabled = (Boolean) in.readValue(null);
        HasFreeTrial = (Boolean) in.readValue(null);
        SubscriptionText = in.readString();
        name = in.readString();
        humanPrice = in.readString();
        priceMicros = in.readLong();
        currencyLocale = in.readString();
        // Read last because writeToParcel writes it last, even though it is declared earlier.
        TrialLenghtDays = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        //Store values
        parcel.writeInt(SubscriptionId);
        parcel.writeInt(NumberOfIssues);
        parcel.writeValue(IsAutorenewable);
        parcel.writeInt(NumberOfMonths);
        parcel.writeString(InAppPurchaseString);
        parcel.writeValue(Enabled);
        parcel.writeValue(HasFreeTrial);
        parcel.writeString(SubscriptionText);
        parcel.writeString(name);
        parcel.writeString(humanPrice);
        parcel.writeLong(priceMicros);
        parcel.writeString(currencyLocale);
        parcel.writeInt(TrialLenghtDays);
    }

    public static final Creator<SubsInfoAppData> CREATOR = new Creator<SubsInfoAppData>() {
        @Override
        public SubsInfoAppData createFromParcel(Parcel in) {
            return new SubsInfoAppData(in);
        }

        @Override
        public SubsInfoAppData[] newArray(int size) {
            return new SubsInfoAppData[size];
        }
    };

    //Getters and Setters

    public int getSubscriptionId() {

        return SubscriptionId;
    }

    public String getInAppPurchaseString() {

        return InAppPurchaseString;
    }

    public boolean hasFreeTrial() {
        // Both conditions are required, e.g. HasFreeTrial true with 0 days reports no trial.
        return HasFreeTrial && TrialLenghtDays > 0;
    }

    public String getHumanPrice() {
        return humanPrice;
    }

    public void setHumanPrice(String humanPrice) {
        this.humanPrice = humanPrice;
    }

    public void setCurrencyLocale(String currencyLocale) {
        this.currencyLocale = currencyLocale;
    }

    public void setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
    }

    public int getTrialLengthDays() {
        return TrialLenghtDays;
    }

    public boolean isAutorenewable() {
        return IsAutorenewable;
    }

    public int getNumberOfIssues() {
        return NumberOfIssues;
    }

    public int getNumberOfMonths() {
        return NumberOfMonths;
    }

    /**
     * Auto-renewing offers are named by period: 1 month is monthly, 12 or 13 months is yearly, any
     * other length gives an empty string. Non-renewing offers are named by count, e.g. 6 issues
     * gives "6 " plus the issues string.
     */
    public String getName(Context context) {
        if (IsAutorenewable) {
            if (NumberOfMonths == 1) {
                return context.getString(R.string.monthly_subscription);
            } else if (NumberOfMonths == 12 || NumberOfMonths == 13) {
                return context.getString(R.string.yearly_subscription);
            } else {
                return "";
            }
        } else {
            return NumberOfIssues + " " + context.getString(R.string.issues);
        }
    }

    public long getPriceAmountMicros() {
        // Falls back to the display text only when no micros value is known; if PriceParser yields
        // 2.50 the result is 2500000, and the double product is truncated by the cast, not
        // rounded.
        if (priceMicros == 0 && humanPrice != null) {
            try {
                AppLog.debug(TAG, "Price micros using human price: "+humanPrice);
                BigDecimal p = PriceParser.parse(humanPrice, Locale.getDefault());
                AppLog.debug(TAG, "Big Decimal:"+p);
                return (long)(p.doubleValue() * 1000000);
            } catch (Exception e) {
                // Any parse failure falls through and returns the stored value, which is 0 here.
                e.printStackTrace();
            }
        }
        return priceMicros;
    }

    public String getPriceCurrencyCode() {
        if (currencyLocale == null) {
            try {
                if (humanPrice != null) {
                    // The symbol is whatever remains of humanPrice after removing digits, dots and
                    // commas, so "$1.99" gives "$" while "1.99 USD" gives " USD" with its space.
                    String symbol = getCurrencySymbol();
                    if (symbol != null) {
                        // A null result is stored too, so an unmatched symbol is looked up again
                        // on every call.
                        currencyLocale = getLocalFromSymbol(symbol);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure nothing is stored and the caller gets null.
                return null;
            }
        }
        return currencyLocale;
    }

    //TODO: CACHE
    private String getLocalFromSymbol(String symbol) {
        // Scans every installed locale and returns the first currency whose symbol, as displayed
        // in the default locale, equals the argument; when several currencies share a symbol the
        // iteration order decides which code wins.
        for (Locale l : Locale.getAvailableLocales()) {
            if (l.getCountry() == null || l.getCountry().isEmpty()) {    // l must have a country code
                continue;
            }
            try {
                // Currency.getInstance throws IllegalArgumentException for countries it does not
                // support; the empty catch skips those locales.
                final Currency c = Currency.getInstance(l);
                if (c != null) {
                    AppLog.debug(TAG, c.getSymbol());
                    if (c.getSymbol().equals(symbol)) {
                        return c.getCurrencyCode();
                    }
                }
            } catch (IllegalArgumentException e) {
            }
        }
        return null;
    }

    public String getCurrencySymbol() {
        // Throws NullPointerException when humanPrice is null; getPriceCurrencyCode checks for
        // null before calling it.
        String currency = humanPrice.replaceAll("[0-9.,]+", "");
        AppLog.debug(TAG, currency);
        return currency;
    }

    @Override
    public String toString() {
        // Omits name, price and currency fields.
        return "Subscription: " + SubscriptionId + " AutoRenewable: "
                + IsAutorenewable + " Number of issues: " + NumberOfIssues
                + " Number of months: " + NumberOfMonths + " In app string: "
                + InAppPurchaseString + " Free trial: " + HasFreeTrial + " Trial length: " + TrialLenghtDays;
    }
}
