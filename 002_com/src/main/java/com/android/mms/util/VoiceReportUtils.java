package com.android.mms.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * Reads a newly received message aloud (sender, then text) through the system's text-to-speech
 * engine, when the voice report is turned on in the messaging settings (off unless set).
 */
public class VoiceReportUtils {
    public static final String KEY_VOICE_REPORT = "pref_key_voice_report";

    public static boolean isVoiceReportEnabled(Context context) {
        return MmsPreferenceManager.getMmsSharedPreferences(context).getBoolean(KEY_VOICE_REPORT, false);
    }

    public static void voiceReport(Context context, String address, String body, int slotId) {
        if (!isVoiceReportEnabled(context)) {
            return;
        }
        final String text = address + ": " + body;
        final TextToSpeech[] tts = new TextToSpeech[1];
        tts[0] = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status != TextToSpeech.SUCCESS) {
                tts[0].shutdown();
                return;
            }
            tts[0].setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    tts[0].shutdown();
                }

                @Override
                public void onError(String utteranceId) {
                    tts[0].shutdown();
                }
            });
            tts[0].speak(text, TextToSpeech.QUEUE_ADD, null, "mms-voice-report-" + slotId);
        });
    }
}
