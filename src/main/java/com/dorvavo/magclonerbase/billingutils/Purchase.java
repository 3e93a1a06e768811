package com.dorvavo.magclonerbase.billingutils;

/**
 * A purchase the store completed: its product and the store's transaction id.
 */
public class Purchase {

    private final String sku;
    private final String transactionId;

    public Purchase(String sku, String transactionId) {
        this.sku = sku;
        this.transactionId = transactionId;
    }

    public String getSku() {
        return sku;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
