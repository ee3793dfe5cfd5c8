// Stand-in for the Stripe SDK.
package com.stripe.android.model;

public class PaymentMethodCreateParams {
    public String token;

    public static PaymentMethodCreateParams create(Card card, PaymentMethod.BillingDetails billingDetails) {
        // Returns the card itself and drops the billing details, unlike Stripe.
        return card;
    }

    public static final class Card extends PaymentMethodCreateParams {
        public static Card create(String token) {
            Card card = new Card();
            card.token = token;
            return card;
        }
    }
}
