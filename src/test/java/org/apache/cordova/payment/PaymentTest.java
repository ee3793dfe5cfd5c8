/*
 * Drives the Payment plugin through PaymentHost against the Google Pay and Stripe stubs and checks
 * the reply strings. The static Wallet.card decides what the stub wallet holds, so it is cleared
 * after every test. answers starts a new host for each call, so its only reply carries the id
 * Payment1.
 */
package org.apache.cordova.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private static final String CARD = "{\"id\":\"tok_visa\"}";
    /**
     * Every failure checked here yields a single ERROR answer with the message
     * ERROR_IS_READY_TO_PAY, written in List.toString form.
     */
    private static final String FAIL = "[Payment1 ERROR ERROR_IS_READY_TO_PAY]";

    @After
    public void emptyWallet() {
        Wallet.card = null;
    }

    private static String answers(String action, String args, String... preferences) throws Exception {
        PaymentHost host = PaymentHost.start(preferences);
        host.exec(action, args);
        return host.settle().toString();
    }

    @Test
    public void readinessWithoutCardAnswersFail() throws Exception {
        assertEquals(FAIL, answers("ACTION_IS_READY_TO_PAY", "[]"));
    }

    @Test
    public void failedPaymentsAnswerFail() throws Exception {
        // With a null card the stub's loadPaymentData cancels; with no card the stub's
        // isReadyToPay yields false.
        assertEquals("no card", FAIL, answers("ACTION_PAYMENT", "[\"12.50\"]", "currency=EUR", "publish_key=pk"));
        // Clears the logs left by the previous call, so the check below sees only this call's
        // entries; this call has no currency and a numeric total.
        ShadowLog.clear();
        assertEquals(FAIL, answers("ACTION_PAYMENT", "[12.5]", "publish_key=pk"));
        assertTrue("no currency", ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Returned result error")));
        Wallet.card = CARD;
        // An empty total fails the stub's digits pattern, so the wallet task fails with
        // DEVELOPER_ERROR.
        assertEquals("empty total", FAIL, answers("ACTION_PAYMENT", "[\"\"]", "currency=EUR", "publish_key=pk"));
        // The key is one space, and the Stripe stub throws for a blank key.
        assertEquals("blank key", FAIL, answers("ACTION_PAYMENT", "[1]", "currency=EUR", "publish_key= "));
        Wallet.card = "not a token";
        // The stub's Token.fromString gives null for text that is not JSON.
        assertEquals("bad token", FAIL, answers("ACTION_PAYMENT", "[1]", "currency=EUR", "publish_key=pk"));
    }

    @Test
    public void paymentAnswersTheStripePaymentMethodWhileReadinessAnswersItsOwn() throws Exception {
        Wallet.card = CARD;
        PaymentHost host = PaymentHost.start("currency=EUR", "publish_key=pk");
        String payment = host.exec("ACTION_PAYMENT", "[12.5]");
        String readiness = host.exec("ACTION_IS_READY_TO_PAY", "[]");
        // Both calls share one host, so their ids are Payment1 and Payment2. Sorting keeps the
        // check independent of which call finishes first, and the Stripe stub turns tok_visa into
        // pm_visa.
        assertEquals(List.of(payment + " OK pm_visa", readiness + " OK ACTION_IS_READY_TO_PAY"), host.settle().stream().sorted().toList());
    }

    @Test
    public void cordovaAnswersBadCalls() throws Exception {
        // Cordova's PluginManager answers INVALID_ACTION when execute returns false, and
        // JSON_EXCEPTION when execute throws JSONException.
        assertEquals("[Payment1 INVALID_ACTION Invalid action]", answers("ACTION_REFUND", "[]"));
        assertEquals("[Payment1 JSON_EXCEPTION JSON error]", answers("ACTION_PAYMENT", "[]", "currency=EUR"));
    }

    @Test
    public void onlyProductionSelectsTheLiveWallet() throws Exception {
        assertEquals(WalletConstants.ENVIRONMENT_PRODUCTION, environment("environment=PRODUCTION"));
        // The match is case-sensitive, so lower-case production falls back to the test wallet.
        assertEquals(WalletConstants.ENVIRONMENT_TEST, environment("environment=production"));
    }

    private static int environment(String... preferences) throws Exception {
        PaymentHost host = PaymentHost.start(preferences);
        host.exec("ACTION_IS_READY_TO_PAY", "[]");
        // mPaymentsClient is not public, so reflection reads it. The stub client keeps the
        // environment it was built with.
        Field client = Payment.class.getDeclaredField("mPaymentsClient");
        client.setAccessible(true);
        return ((PaymentsClient) client.get(host.plugin())).environment;
    }
}
