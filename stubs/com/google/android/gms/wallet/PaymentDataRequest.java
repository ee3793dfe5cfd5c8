// Stand-in for Google Pay.
package com.google.android.gms.wallet;

public class PaymentDataRequest {
    TransactionInfo transactionInfo;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Only the transaction info is kept; the other setters ignore their arguments, unlike Google
     * Pay.
     */
    public static final class Builder extends PaymentDataRequest {
        public Builder setTransactionInfo(TransactionInfo transactionInfo) {
            this.transactionInfo = transactionInfo;
            return this;
        }

        public Builder addAllowedPaymentMethod(int paymentMethod) {
            return this;
        }

        public Builder setCardRequirements(CardRequirements cardRequirements) {
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            return this;
        }

        public PaymentDataRequest build() {
            return this;
        }
    }
}
