package ixtavex.compat.android.content;

import android.content.Context;
import android.content.Intent;

/** Intent actions as the running platform names them. */
public class MiuiIntentCompat {
    private MiuiIntentCompat() {
    }

    /** The action that picks a piece of content to attach: the platform's ACTION_GET_CONTENT. */
    public static String getACTION_GET_CONTENT(Context context) {
        return Intent.ACTION_GET_CONTENT;
    }
}
