/*
 * Parses an intent URI string, first with no flags and, if that returns null, again with
 * URI_INTENT_SCHEME; null, empty or malformed input gives null.
 */
package com.xiaomi.common.library.utils;

import android.content.Intent;
import android.text.TextUtils;

import java.net.URISyntaxException;

public class IntentUtils {
    public static Intent parseIntent(String intentDesc) {
        if (!TextUtils.isEmpty(intentDesc)) {
            try {
                Intent intent = null;
                intent = Intent.parseUri(intentDesc, 0);
                if (intent == null) {
                    intent = Intent.parseUri(intentDesc, Intent.URI_INTENT_SCHEME);
                }
                return intent;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
