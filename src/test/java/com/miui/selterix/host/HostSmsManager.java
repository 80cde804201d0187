package com.miui.selterix.host;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The host's radio and carrier: Robolectric's SmsManager only records a text that is sent. A text
 * to the SMS gateway (the number the stub's MiCloud configuration names, to which SIM activation and
 * phone registration send) goes, as a carrier hands it on, to the stub servers' SMS center with the
 * host SIM's number as its sender; the radio then answers its sent intents: sent, or a failure when
 * the center can't be reached. A text to any other number is sent: the radio answers its sent
 * intents as a device's does.
 */
@Implements(SmsManager.class)
public class HostSmsManager extends ShadowSmsManager {
    /** The SMS gateway's number. */
    static final String GATEWAY = "10690000";

    /**
     * The sent intents still to answer, on the main thread: as a device's broadcast queue does, each
     * ordered broadcast goes out once the one before it has finished with its receivers.
     */
    private static final java.util.ArrayDeque<Runnable> answers = new java.util.ArrayDeque<>();

    private static final android.content.BroadcastReceiver next = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            answers.poll();
            if (!answers.isEmpty()) {
                answers.peek().run();
            }
        }
    };

    /** The MMS configuration that a test gives the SIM's carrier, else null: the platform's own answer. */
    private static android.os.Bundle carrierConfig;

    @org.robolectric.annotation.RealObject
    private SmsManager realManager;

    @org.robolectric.annotation.Resetter
    public static void reset() {
        ShadowSmsManager.reset();
        answers.clear();
        carrierConfig = null;
    }

    /** Gives the SIM's carrier an MMS configuration (e.g. its recipient limit) until the test ends. */
    public static void setCarrierConfig(android.os.Bundle config) {
        carrierConfig = config;
    }

    @Implementation
    protected android.os.Bundle getCarrierConfigValues() {
        return carrierConfig != null ? carrierConfig
                : org.robolectric.util.reflector.Reflector.reflector(Direct.class, realManager).getCarrierConfigValues();
    }

    @org.robolectric.util.reflector.ForType(SmsManager.class)
    interface Direct {
        @org.robolectric.util.reflector.Direct
        android.os.Bundle getCarrierConfigValues();
    }

    @Implementation
    @Override
    protected void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent) {
        super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
        radio(destinationAddress, text, sentIntent == null ? List.of() : List.of(sentIntent));
    }

    @Implementation
    @Override
    protected void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent, long messageId) {
        super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent, messageId);
        radio(destinationAddress, text, sentIntent == null ? List.of() : List.of(sentIntent));
    }

    @Implementation
    @Override
    protected void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        super.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
        radio(destinationAddress, String.join("", parts), sentIntents);
    }

    @Implementation
    @Override
    protected void sendMultipartTextMessage(String destinationAddress, String scAddress, List<String> parts,
            List<PendingIntent> sentIntents, List<PendingIntent> deliveryIntents, long messageId) {
        super.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, messageId);
        radio(destinationAddress, String.join("", parts), sentIntents);
    }

    /**
     * Hands a text to the gateway to the SMS center off the caller's thread, then answers its sent
     * intents on the main thread: a text to any other number is sent, as the radio reports it.
     */
    private static void radio(String destination, String text, List<PendingIntent> sentIntents) {
        Context context = RuntimeEnvironment.getApplication();
        String from = context.getSystemService(TelephonyManager.class).getLine1Number();
        List<PendingIntent> sent = sentIntents == null ? List.of() : new ArrayList<>(sentIntents);
        Thread radio = new Thread(() -> {
            int code = Activity.RESULT_OK;
            if (GATEWAY.equals(destination)) {
                code = SmsManager.RESULT_ERROR_GENERIC_FAILURE;
                try {
                    HttpURLConnection post = (HttpURLConnection) new URL("http://"
                            + stubserver.StubServer.mixedHostAndPort() + "/sms/").openConnection();
                    post.setConnectTimeout(5000);
                    post.setReadTimeout(10000);
                    post.setDoOutput(true);
                    try (OutputStream out = post.getOutputStream()) {
                        out.write(("from=" + URLEncoder.encode(String.valueOf(from), StandardCharsets.UTF_8) + "&to=" + destination
                                + "&text=" + URLEncoder.encode(text, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                    }
                    if (post.getResponseCode() == 200) {
                        code = Activity.RESULT_OK;
                    }
                } catch (java.io.IOException e) {
                    // no carrier: the send fails
                }
            }
            int result = code;
            new android.os.Handler(context.getMainLooper()).post(() -> {
                boolean idle = answers.isEmpty();
                for (PendingIntent intent : sent) {
                    if (intent != null) {
                        answers.add(() -> context.sendOrderedBroadcast(org.robolectric.Shadows.shadowOf(intent).getSavedIntent(),
                                null, next, null, result, null, null));
                    }
                }
                if (idle && !answers.isEmpty()) {
                    answers.peek().run();
                }
            });
        }, "Radio");
        radio.setDaemon(true);
        radio.start();
    }
}
