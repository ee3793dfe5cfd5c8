// Stand-in for Google Pay.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    /** The sheet's answer goes to onActivityResult, not through startActivityForResult. */
    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        // Calls onActivityResult at once and shows nothing; Google Pay shows its payment sheet and
        // answers only after the user acts.
        task.addOnCompleteListener(done -> {
            Intent data = new Intent();
            int resultCode = Activity.RESULT_CANCELED;
            if (done.isSuccessful()) {
                resultCode = Activity.RESULT_OK;
                data.putExtra(PaymentData.TOKEN, done.getResult().getPaymentMethodToken().getToken());
            } else if (!done.isCanceled()) {
                resultCode = RESULT_ERROR;
                data.putExtra("status", ((ApiException) done.getException()).getStatus());
            }
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        return data.getParcelableExtra("status");
    }
}
