// Stand-in for Google Pay.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    public final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        // Answers from Wallet.card alone and ignores the request; Google Pay asks Google Play
        // services.
        return Tasks.forResult(Wallet.card != null);
    }

    /** Refuses no currency or a total that is no number; else the user cancels, or pays by card. */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        TransactionInfo info = request.transactionInfo;
        if (info.currencyCode.isEmpty() || !info.totalPrice.matches("\\d+(\\.\\d+)?")) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Invalid request")));
        }
        return Wallet.card == null ? Tasks.forCanceled() : Tasks.forResult(new PaymentData(Wallet.card));
    }
}
