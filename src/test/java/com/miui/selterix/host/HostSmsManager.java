package com.miui.selterix.host;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The host's radio and carrier for a text message: Robolectric's SMS manager keeps the message
 * and never reports it sent. As a device's radio does, the message is handed to the carrier, here
 * the stub servers' SMS center (the MiCloud stand-in's gateway reads the activation messages sent
 * to it), from the host SIM's number, and then reported sent to its sent intent.
 */
@Implements(SmsManager.class)
public class HostSmsManager extends ShadowSmsManager {
    @Implementation
    @Override
    protected void sendTextMessage(String destination, String scAddress, String text, PendingIntent sent,
            PendingIntent delivery) {
        super.sendTextMessage(destination, scAddress, text, sent, delivery);
        String from = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class).getLine1Number();
        Thread carrier = new Thread(() -> {
            try {
                HttpURLConnection post = (HttpURLConnection) new URL("http://"
                        + stubserver.StubServer.mixedHostAndPort() + "/sms/").openConnection();
                post.setDoOutput(true);
                try (OutputStream out = post.getOutputStream()) {
                    out.write(("from=" + URLEncoder.encode(String.valueOf(from), StandardCharsets.UTF_8) + "&to="
                            + URLEncoder.encode(destination, StandardCharsets.UTF_8) + "&text="
                            + URLEncoder.encode(text, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                }
                post.getResponseCode();
                post.disconnect();
            } catch (java.io.IOException e) {
                // no SMS center is running: the message leaves the phone all the same
            }
            if (sent != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        sent.send(Activity.RESULT_OK);
                    } catch (PendingIntent.CanceledException e) {
                        // the sender no longer waits
                    }
                });
            }
        }, "radio");
        carrier.start();
    }
}
