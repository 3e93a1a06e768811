package com.amazon.device.iap.model;

/**
 * STAND-IN for the Amazon in-app purchasing receipt: the product and the receipt's id. The
 * Amazon store cannot be had here, so nothing issues one.
 */
public class Receipt {

    private final String receiptId;
    private final String sku;

    public Receipt(String receiptId, String sku) {
        this.receiptId = receiptId;
        this.sku = sku;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }
}
