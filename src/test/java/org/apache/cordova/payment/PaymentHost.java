/*
 * Runs the Payment plugin inside a Robolectric-built Cordova activity and calls it the way the
 * JavaScript bridge would. start passes name=value preferences through the launch intent, and
 * loadConfig lays them over those read from plugin.xml. The web view records each plugin result in
 * answers instead of delivering it. exec sends a call under a fresh callback id, and settle drains
 * pending work before the answers are read.
 */
package org.apache.cordova.payment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Xml;

import java.io.FileReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;

/** A Cordova app: plugin.xml's entries, config.xml's preferences, the bridge's calls, the web view's answers. */
public class PaymentHost extends CordovaActivity {
    /**
     * Copy-on-write, so results can be added from whichever thread sends them while a test walks
     * the list.
     */
    final List<String> answers = new CopyOnWriteArrayList<>();
    private int calls;

    static PaymentHost start(String... preferences) {
        Intent intent = new Intent().putExtra("preferences", preferences);
        PaymentHost host = Robolectric.buildActivity(PaymentHost.class, intent).setup().get();
        // CordovaActivity creates appView on its first loadUrl, so exec and plugin need this call
        // to have run.
        host.loadUrl("about:blank");
        return host;
    }

    @Override
    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        try {
            var xml = Xml.newPullParser();
            xml.setInput(new FileReader("plugin.xml"));
            parser.parse(xml);
        } catch (Exception e) {
            // A missing or unreadable plugin.xml in the working directory fails the activity's
            // setup here.
            throw new IllegalStateException(e);
        }
        preferences = parser.getPreferences();
        for (String preference : getIntent().getStringArrayExtra("preferences")) {
            // The name ends at the first '=' and the value is everything after it, so
            // "publish_key= " gives the name publish_key with a one-space value, and "a=b=c" gives
            // a with "b=c".
            preferences.set(preference.split("=")[0], preference.substring(preference.indexOf('=') + 1));
        }
        pluginEntries = parser.getPluginEntries();
    }

    @Override
    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine()) {
            @Override
            public void sendPluginResult(PluginResult result, String callbackId) {
                answers.add(callbackId + " " + PluginResult.Status.values()[result.getStatus()] + " " + result.getStrMessage());
            }
        };
    }

    String exec(String action, String args) {
        // Pre-increment makes a host's first call Payment1, which the tests' expected strings rely
        // on.
        String callbackId = "Payment" + ++calls;
        appView.getPluginManager().exec("Payment", action, callbackId, args);
        return callbackId;
    }

    CordovaPlugin plugin() {
        return appView.getPluginManager().getPlugin("Payment");
    }

    List<String> settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        FutureTask<Void> after = new FutureTask<>(() -> { }, null);
        // AsyncTask.execute uses the serial default executor, so this empty task finishes only
        // after the tasks queued there before it. get throws TimeoutException after ten seconds.
        AsyncTask.execute(after);
        after.get(10, TimeUnit.SECONDS);
        return answers;
    }
}
