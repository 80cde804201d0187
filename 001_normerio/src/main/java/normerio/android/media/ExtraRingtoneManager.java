package normerio.android.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import ixtavex.compat.android.media.RingtoneManagerCompat;

import java.io.File;

/** The sound set for a ringtone type, the sms types included (RingtoneManagerCompat keeps them). */
public final class ExtraRingtoneManager {
    private ExtraRingtoneManager() {
    }

    public static Uri getRingtoneUri(Context context, int type) {
        return RingtoneManagerCompat.getDefaultRingtoneUri(context, type);
    }

    /**
     * The uri as a player opens it: the bundled sms sounds come back as bare file paths with no
     * scheme, which become file uris; any other uri is returned as it is.
     */
    public static Uri getUriForExtraCases(Uri uri, int type) {
        if (uri != null && TextUtils.isEmpty(uri.getScheme()) && uri.getPath() != null
                && uri.getPath().startsWith("/")) {
            return Uri.fromFile(new File(uri.getPath()));
        }
        return uri;
    }
}
