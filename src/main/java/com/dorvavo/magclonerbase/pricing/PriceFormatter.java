package com.dorvavo.magclonerbase.pricing;

import android.content.Context;
import android.widget.TextView;

import com.android.vending.billing.StoreBilling;
import com.dorvavo.magclonerbase.application.BaseApplication;

/**
 * Fills a price label from the store's price of a product, with a prefix such as "From ". A
 * product the store has no price for leaves the label as it is.
 */
public class PriceFormatter {

    private final StoreBilling billing;

    private PriceFormatter(StoreBilling billing) {
        this.billing = billing;
    }

    public static PriceFormatter getInstance(Context context) {
        return new PriceFormatter(((BaseApplication) context.getApplicationContext()).getAppComponent().storeBilling);
    }

    public void loadPrice(String sku, TextView label, String prefix) {
        String price = billing.getPrice(sku);
        if (price != null) {
            label.setText(prefix + price);
        }
    }
}
