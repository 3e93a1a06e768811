package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the app store's billing service, which cannot be had here. Purchases stay in
 * force: every purchase answers unpaid, nothing is owned to restore, and the store knows no
 * prices, so the app keeps the server's price.
 */
public class StoreBilling {

    public static final int RESULT_OK = 0;
    /** The payment was not made: the item is not bought. */
    public static final int RESULT_UNPAID = 6;

    public interface PurchaseListener {
        void onPurchaseFinished(int resultCode, String sku);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Answers on the main thread, as the store's own screen would on closing. */
    public void purchase(Activity activity, final String sku, final PurchaseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(RESULT_UNPAID, sku);
            }
        });
    }

    /** The products this store account owns. */
    public List<String> getOwnedSkus() {
        return new ArrayList<>();
    }

    /** The store's display price of a product, or null when it has none. */
    public String getPrice(String sku) {
        return null;
    }
}
