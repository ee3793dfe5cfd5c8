// Stand-in for Google Pay.
package com.google.android.gms.wallet;

public interface WalletConstants {
    int ENVIRONMENT_PRODUCTION = 1;
    int ENVIRONMENT_TEST = 3;
    int PAYMENT_METHOD_CARD = 1;
    int PAYMENT_METHOD_TOKENIZED_CARD = 2;
    int PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY = 1;
    int TOTAL_PRICE_STATUS_FINAL = 3;
    int CARD_NETWORK_AMEX = 1;
    int CARD_NETWORK_DISCOVER = 2;
    int CARD_NETWORK_MASTERCARD = 4;
    int CARD_NETWORK_VISA = 5;
}
