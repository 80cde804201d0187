package com.android.mms.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.android.mms.util.MmsPreferenceManager;

import java.util.Collection;

/**
 * Helpers of the messaging screens: the text size the user chose by pinching, the sync of
 * messages from unknown senders, and the deletion of messages.
 */
public class MessageUtils {
    private static final String KEY_TEXT_SIZE = "pref_key_text_size";
    private static final String KEY_BASE_TEXT_SIZE = "pref_key_base_text_size";
    private static final String SMS_AUTHORITY = "com.xiaomi.mms.providers.SmsProvider";

    /**
     * Records the base text size of the screens; when it differs from the recorded one (another
     * font or display scale), the chosen size no longer fits and is dropped.
     */
    public static void initTextScale(Context context, float baseTextSize) {
        float recorded = MmsPreferenceManager.getMmsSharedPreferences(context).getFloat(KEY_BASE_TEXT_SIZE, 0f);
        if (recorded != baseTextSize) {
            MmsPreferenceManager.getMmsSharedPreferences(context).edit()
                    .putFloat(KEY_BASE_TEXT_SIZE, baseTextSize).remove(KEY_TEXT_SIZE).apply();
        }
    }

    /** The text size the user chose, or 0 when none (the screens then use their base size). */
    public static float getScaledTextSize(Context context, float baseTextSize) {
        return MmsPreferenceManager.getMmsSharedPreferences(context).getFloat(KEY_TEXT_SIZE, 0f);
    }

    public static void setTextSizePreference(Context context, float textSize) {
        MmsPreferenceManager.getMmsSharedPreferences(context).edit().putFloat(KEY_TEXT_SIZE, textSize).apply();
    }

    /** Sets the chosen text size; 0 goes back to the base size. */
    public static void applyTextScale(Context context, float textSize) {
        setTextSizePreference(context, textSize);
    }

    /** Asks for a sync of the messages of the signed-in Xiaomi account now. */
    public static void syncWildMessages(Activity activity) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.xiaomi");
        if (accounts.length == 0) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(accounts[0], SMS_AUTHORITY, extras);
    }

    /**
     * Deletes messages after handling their read reports with the given read status (129: deleted
     * without being read). The app sends no read reports, so deleteTask runs at once.
     */
    public static void deleteMessages(Context context, Collection<Long> ids, int readStatus, Runnable deleteTask) {
        deleteTask.run();
    }
}
