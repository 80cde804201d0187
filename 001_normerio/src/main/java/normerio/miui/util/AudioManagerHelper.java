package normerio.miui.util;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

/** Ringer helpers. */
public final class AudioManagerHelper {
    private AudioManagerHelper() {
    }

    /**
     * Whether a notification may vibrate now: always in vibrate mode, never in silent mode, and in
     * normal mode as the system's "vibrate when ringing" setting says (on when unset).
     */
    public static boolean isVibrateEnabled(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = am == null ? AudioManager.RINGER_MODE_NORMAL : am.getRingerMode();
        if (mode == AudioManager.RINGER_MODE_VIBRATE) {
            return true;
        }
        if (mode == AudioManager.RINGER_MODE_SILENT) {
            return false;
        }
        return Settings.System.getInt(context.getContentResolver(), "vibrate_when_ringing", 1) != 0;
    }
}
