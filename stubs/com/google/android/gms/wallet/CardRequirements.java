// Stand-in for Google Pay.
package com.google.android.gms.wallet;

public final class CardRequirements {
    public static CardRequirements newBuilder() {
        return new CardRequirements();
    }

    /**
     * Ignores the networks, unlike Google Pay.
     */
    public CardRequirements addAllowedCardNetworks(java.util.Collection<Integer> networks) {
        return this;
    }

    public CardRequirements build() {
        return this;
    }
}
