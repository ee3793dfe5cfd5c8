// Stand-in for the Stripe SDK.
package com.stripe.android.model;

/**
 * Holds only an id, unlike Stripe's.
 */
public final class PaymentMethod {
    public final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }

    public static final class BillingDetails {
    }
}
