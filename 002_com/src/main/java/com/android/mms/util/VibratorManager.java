/*
 * Plays one short, fixed vibration pattern when vibration is enabled, and can cancel it, through a
 * Vibrator cached in a static field from the first context passed to vibrate.
 */
package com.android.mms.util;

import android.content.Context;
import android.os.Vibrator;

import normerio.miui.util.AudioManagerHelper;

public class VibratorManager {
    private static final long[] DEFAULT_VIBRATE_PATTERN;
    private static Vibrator sVibrator;

    static {
        // Alternating off and on times in milliseconds: wait 0, vibrate 250, pause 250, vibrate
        // 250.
        DEFAULT_VIBRATE_PATTERN = new long[]{0, 250, 250, 250};
    }

    public static void vibrate(Context context) {
        if (sVibrator == null) {
            sVibrator = (Vibrator) context.getSystemService("vibrator");
        }
        if (AudioManagerHelper.isVibrateEnabled(context)) {
            // A repeat index of -1 plays the pattern once.
            sVibrator.vibrate(DEFAULT_VIBRATE_PATTERN, -1);
        }
    }

    public static void cancel() {
        if (sVibrator != null) {
            sVibrator.cancel();
        }
    }
}
