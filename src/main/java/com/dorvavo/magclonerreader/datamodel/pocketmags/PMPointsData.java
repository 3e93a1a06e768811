/*
 * Holds an amount with its currency code, symbol and id, an expiry date, and user and status ids;
 * only the currency code and amount have getters.
 */
package com.dorvavo.magclonerreader.datamodel.pocketmags;

public class PMPointsData
{
    private String CurrencyCode;
    private int Amount;

    private String CurrencySymbol;
    private String ExpiryDate;
    private int CurrencyId;
    private int UserId;
    private int StatusId;

    public PMPointsData () {

    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public int getAmount() {
        return Amount;
    }
}
