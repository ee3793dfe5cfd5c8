/*
 * Runs one Payment call from system properties and prints every answer. With no -Dpreferences,
 * "".split yields one empty entry, which sets an empty-named preference.
 */
package org.apache.cordova.payment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, outside the default run: -Daction, -Dargs (JSON), -Dpreferences (name=value ...). */
@RunWith(RobolectricTestRunner.class)
public class PaymentStart {
    @Test
    public void run() throws Exception {
        PaymentHost host = PaymentHost.start(System.getProperty("preferences", "").split(" +"));
        host.exec(System.getProperty("action"), System.getProperty("args", "[]"));
        host.settle().forEach(System.out::println);
    }
}
