/*
 * A Cordova plugin that checks whether Google Pay can be used and runs a Google Pay card payment
 * whose token is issued through the Stripe gateway, then turns that token into a Stripe payment
 * method id for JavaScript. Each execute call rebuilds the wallet client for the configured
 * environment and then dispatches on the action. The readiness check answers through its own
 * callback. The payment action stores the callback, key, currency and total in fields, opens the
 * payment sheet, and registers for the activity result. onActivityResult reads those fields later,
 * so the payment action must come first, and a newer payment call replaces them.
 */
package org.apache.cordova.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.Token;

import java.util.Arrays;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * This plugin is responsible for allowing the integration of Google Pay with the Stripe gateway.
 */
public class Payment extends CordovaPlugin {

    /**
     * Log tag taken from the runtime class's canonical name.
     */
    private final String TAG = getClass().getCanonicalName();

    /**
     * JavaScript action names are compared against these two strings. ERROR_IS_READY_TO_PAY is the
     * only error message sent back, for both readiness and payment failures.
     */
    private static final String ACTION_IS_READY_TO_PAY = "ACTION_IS_READY_TO_PAY";
    private static final String ERROR_IS_READY_TO_PAY = "ERROR_IS_READY_TO_PAY";
    private static final String ACTION_PAYMENT = "ACTION_PAYMENT";
    /**
     * Keys looked up in the Cordova preferences, not in the call arguments.
     */
    private static final String CURRENCY = "currency";
    private static final String PUBLISH_KEY = "publish_key";
    private static final String ENVIRONMENT = "environment";
    private static final String PRODUCTION = "PRODUCTION";
    private static final String DEVELOPMENT = "DEVELOPMENT";
    /**
     * Position of the total amount in the JSONArray passed to execute.
     */
    private static final Integer INDEX_TOTAL_VALUE = 0;
    /**
     * Links the payment sheet launched in execute to its branch in onActivityResult; results with
     * any other request code are ignored.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 200;

    /**
     * Application context, reset on every execute and later handed to the Stripe client.
     */
    private Context mContext;
    /**
     * mTotal, mCurrency and mPublishKey are set only by the payment action and read by the request
     * builders and by onActivityResult.
     */
    private String mTotal;
    private String mCurrency;
    private String mPublishKey;
    /**
     * Recreated on every execute call, so a changed environment preference takes effect on the
     * next call.
     */
    private PaymentsClient mPaymentsClient;
    /**
     * Used only by the payment flow; the readiness check replies through the callback it is given.
     */
    private CallbackContext mCallback;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    /**
     * Returns true for both known actions, even when the result is delivered later or as an error.
     */
    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callback) throws JSONException {

        this.mContext = this.cordova.getActivity().getApplicationContext();

        // Only the exact value PRODUCTION selects production; a missing preference (default "") or
        // "production" in lower case selects the test environment.
        if(PRODUCTION.equals(preferences.getString(ENVIRONMENT, ""))){
            mPaymentsClient = Wallet.getPaymentsClient(this.mContext, new Wallet.WalletOptions.Builder()
                    .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                    .build());
        } else {
            mPaymentsClient = Wallet.getPaymentsClient(this.mContext, new Wallet.WalletOptions.Builder()
                    .setEnvironment(WalletConstants.ENVIRONMENT_TEST)
                    .build());
        }

        if (ACTION_IS_READY_TO_PAY.equals(action)) {
            // Returns at once; the answer arrives later from the task listener.
            isReadyToPay(callback);
        }else if(ACTION_PAYMENT.equals(action)){
            this.mCallback = callback;
            mPublishKey = preferences.getString(PUBLISH_KEY, "");
            mCurrency = preferences.getString(CURRENCY, "");
            // A number 12.5 becomes "12.5", and a string is used as is; an empty args array makes
            // get throw JSONException.
            mTotal = args.get(INDEX_TOTAL_VALUE).toString();

            PaymentDataRequest request = null;

            // An empty total sends no request, and the callback receives the error.
            if (!mTotal.equals("")) {
                request = createPaymentDataRequest();
            }

            if (request != null) {
                // Shows the Google Pay sheet, and its outcome comes back to onActivityResult with
                // request code 200.
                AutoResolveHelper.resolveTask(
                        mPaymentsClient.loadPaymentData(request),
                        this.cordova.getActivity(),
                        LOAD_PAYMENT_DATA_REQUEST_CODE);
            } else {
                callback.error(ERROR_IS_READY_TO_PAY);
            }
        } else {
            // false tells Cordova the action is not handled by this plugin.
            return false;
        }
        // Runs for both actions, including the empty-total error case, so this plugin receives the
        // next activity result.
        this.cordova.setActivityResultCallback(this);
        return true;
    }

    /**
     * Every answered outcome goes to mCallback, the callback stored by the last payment action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        switch (requestCode) {

            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Extracts the payment data returned by the sheet.
                        PaymentData paymentData = PaymentData.getFromIntent(data);

                        // With gateway tokenization, the wallet returns a Stripe token string. If
                        // it cannot be parsed, the callback receives the error.
                        Token token = Token.fromString(paymentData.getPaymentMethodToken().getToken());

                        if (token != null) {
                            // Builds card parameters from the Stripe token id, with no billing
                            // details.
                            PaymentMethodCreateParams params = PaymentMethodCreateParams.create(
                                    PaymentMethodCreateParams.Card.create(token.getId()), null);

                            // The synchronous Stripe call blocks on the network, so it runs off
                            // the main thread. A failure is logged, and the callback receives the
                            // error.
                            AsyncTask.execute(() -> {
                                try {
                                    // A new Stripe client is created for each payment, using the
                                    // stored application context.
                                    Stripe stripe = new Stripe(this.mContext);

                                    // Uses the publishable key read from preferences when the
                                    // payment action ran.
                                    PaymentMethod paymentMethod = stripe.createPaymentMethodSynchronous(params, mPublishKey);

                                    // JavaScript receives only the new payment method's id string.
                                    mCallback.success(paymentMethod.id);

                                } catch (Exception e) {
                                    // String.valueOf turns a null exception message into the text
                                    // "null".
                                    Log.e(this.TAG, String.valueOf(e.getLocalizedMessage()));
                                    mCallback.error(ERROR_IS_READY_TO_PAY);
                                }
                            });
                        } else {
                            mCallback.error(ERROR_IS_READY_TO_PAY);
                        }
                        break;

                    case Activity.RESULT_CANCELED:
                        // The user cancelled the payment attempt
                        mCallback.error(ERROR_IS_READY_TO_PAY);
                        break;

                    case AutoResolveHelper.RESULT_ERROR:
                        // The failure status is read from the intent and its message is logged at
                        // debug level.
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        Log.d(this.TAG, "Returned result error with status: " + status.getStatusMessage());
                        mCallback.error(ERROR_IS_READY_TO_PAY);
                        break;
                }
                // Result codes other than the three handled ones leave mCallback unanswered.
                break;
        }
    }

    /**
     * Asks the client whether plain or tokenized cards can be used, the same two methods the
     * payment request allows.
     */
    private void isReadyToPay(final CallbackContext callback) {
        IsReadyToPayRequest request = IsReadyToPayRequest.newBuilder()
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .build();

        mPaymentsClient.isReadyToPay(request)
                .addOnCompleteListener(
                        task -> {
                            try {
                                // getResult throws ApiException when the task failed. That case is
                                // logged, and the callback receives the error.
                                if (task.getResult(ApiException.class)) {
                                    // The success message is the action name string itself.
                                    callback.success(ACTION_IS_READY_TO_PAY);
                                } else {
                                    callback.error(ERROR_IS_READY_TO_PAY);
                                }
                            } catch (ApiException e) {
                                Log.e(this.TAG, e.getLocalizedMessage());
                                callback.error(ERROR_IS_READY_TO_PAY);
                            }
                        });
    }

    /**
     * Gateway tokenization makes Google Pay return a Stripe token, which onActivityResult parses
     * with Token.fromString. It reads mPublishKey, so it must run after execute has set that
     * field.
     */
    private PaymentMethodTokenizationParameters createTokenizationParameters() {
        return PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                .addParameter("gateway", "stripe")
                .addParameter("stripe:publishableKey", this.mPublishKey)
                .addParameter("stripe:version", "2018-11-08")
                .build();
    }

    /**
     * Builds a final-price request from mTotal and mCurrency, for example total "10.00" with
     * currency "USD", accepting Amex, Discover, Visa and Mastercard cards.
     */
    private PaymentDataRequest createPaymentDataRequest() {
        PaymentDataRequest.Builder request =
                PaymentDataRequest.newBuilder()
                        .setTransactionInfo(
                                TransactionInfo.newBuilder()
                                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                                        .setTotalPrice(mTotal)
                                        .setCurrencyCode(mCurrency)
                                        .build())
                        .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                        .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                        .setCardRequirements(
                                CardRequirements.newBuilder()
                                        .addAllowedCardNetworks(Arrays.asList(
                                                        WalletConstants.CARD_NETWORK_AMEX,
                                                        WalletConstants.CARD_NETWORK_DISCOVER,
                                                        WalletConstants.CARD_NETWORK_VISA,
                                                        WalletConstants.CARD_NETWORK_MASTERCARD))
                                        .build());

        // Tokenization parameters are attached to the builder before it is built into the request.
        request.setPaymentMethodTokenizationParameters(createTokenizationParameters());
        return request.build();
    }

}
