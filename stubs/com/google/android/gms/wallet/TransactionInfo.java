// Stand-in for Google Pay.
package com.google.android.gms.wallet;

public final class TransactionInfo {
    String totalPrice;
    String currencyCode;

    public static TransactionInfo newBuilder() {
        return new TransactionInfo();
    }

    /**
     * The price status is dropped here, unlike Google Pay.
     */
    public TransactionInfo setTotalPriceStatus(int totalPriceStatus) {
        return this;
    }

    public TransactionInfo setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
        return this;
    }

    public TransactionInfo setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public TransactionInfo build() {
        return this;
    }
}
