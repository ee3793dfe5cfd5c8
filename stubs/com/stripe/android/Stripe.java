// Stand-in for the Stripe SDK.
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

public class Stripe {
    public Stripe(Context context) {
    }

    public PaymentMethod createPaymentMethodSynchronous(PaymentMethodCreateParams params, String publishableKey) {
        if (publishableKey.isBlank()) {
            throw new IllegalArgumentException("Invalid Publishable Key");
        }
        // Works offline, turning tok_visa into pm_visa; Stripe's SDK calls Stripe's servers.
        return new PaymentMethod("pm_" + params.token.substring(params.token.indexOf('_') + 1));
    }
}
