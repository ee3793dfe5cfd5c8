// Stand-in for Google Pay.
package com.google.android.gms.wallet;

import android.content.Context;

public final class Wallet {
    /** The card, as the Stripe token JSON Google Pay hands back; only tests put one here. */
    public static String card;

    public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
        // Keeps only the environment; Google Pay's client also binds to Google Play services.
        return new PaymentsClient(options.environment);
    }

    public static class WalletOptions {
        int environment;

        public static final class Builder extends WalletOptions {
            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return this;
            }
        }
    }
}
