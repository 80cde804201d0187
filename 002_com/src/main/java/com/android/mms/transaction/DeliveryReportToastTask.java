/*
 * Runs a delivery-report prompt: it may play the delivery-report ringtone and may show a toast,
 * each gated by its own prompt setting. The context, preferences, text and duration are fixed at
 * construction and only read in run.
 */
package com.android.mms.transaction;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.mms.ui.MxDeliveryReportPreferenceActivity;

final class DeliveryReportToastTask implements Runnable {
    final Context val$context;
    final SharedPreferences val$preferences;
    final long val$toastDuration;
    final CharSequence val$toastText;

    DeliveryReportToastTask(Context context, SharedPreferences sharedPreferences, CharSequence charSequence, long j) {
        this.val$context = context;
        this.val$preferences = sharedPreferences;
        this.val$toastText = charSequence;
        this.val$toastDuration = j;
    }

    @Override
    public void run() {
        // The ringtone needs quiet mode off and the voice prompt on, while the toast below ignores
        // quiet mode.
        if (!miui.provider.QuietMode.isQuietModeEnabled(this.val$context) && MxDeliveryReportPreferenceActivity.isVoiceSentPromptEnabled(this.val$context)) {
            MessagingNotification.playDeliveryReportRingTone(this.val$context, this.val$preferences);
        }
        if (MxDeliveryReportPreferenceActivity.isMsgSentPromptEnabled(this.val$context)) {
            // The long duration is narrowed to int and used as the Toast length value.
            Toast.makeText(this.val$context, this.val$toastText, (int) this.val$toastDuration).show();
        }
    }
}
