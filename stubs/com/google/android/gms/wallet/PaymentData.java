// Stand-in for Google Pay.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    static final String TOKEN = "paymentMethodToken";

    private final String token;

    PaymentData(String token) {
        this.token = token;
    }

    public static PaymentData getFromIntent(Intent data) {
        return new PaymentData(data.getStringExtra(TOKEN));
    }

    /**
     * Holds only the token text; Google Pay's PaymentData also carries card and address details.
     */
    public PaymentMethodToken getPaymentMethodToken() {
        return new PaymentMethodToken();
    }

    public final class PaymentMethodToken {
        public String getToken() {
            return token;
        }
    }
}
