package com.dorvavo.magclonerbase.pricing;

import android.content.Context;

import com.dorvavo.magclonerbase.application.BaseApplication;

/**
 * The store's display price of a product, or null while the store has none for it.
 */
public final class PriceFormatter2 {

    private PriceFormatter2() {
    }

    public static String getLocalisedPrice(Context context, String sku) {
        return ((BaseApplication) context.getApplicationContext()).getAppComponent().storeBilling.getPrice(sku);
    }
}
