// Stand-in for Google Pay.
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    public static IsReadyToPayRequest newBuilder() {
        return new IsReadyToPayRequest();
    }

    /**
     * The payment method is ignored, unlike Google Pay.
     */
    public IsReadyToPayRequest addAllowedPaymentMethod(int paymentMethod) {
        return this;
    }

    public IsReadyToPayRequest build() {
        return this;
    }
}
