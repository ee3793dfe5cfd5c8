// Stand-in for Google Pay.
package com.google.android.gms.wallet;

public final class PaymentMethodTokenizationParameters {
    public static PaymentMethodTokenizationParameters newBuilder() {
        return new PaymentMethodTokenizationParameters();
    }

    /**
     * The type and parameters are dropped here, unlike Google Pay.
     */
    public PaymentMethodTokenizationParameters setPaymentMethodTokenizationType(int type) {
        return this;
    }

    public PaymentMethodTokenizationParameters addParameter(String name, String value) {
        return this;
    }

    public PaymentMethodTokenizationParameters build() {
        return this;
    }
}
