package com.miui.yellowpage.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.URISyntaxException;
import java.util.Collection;

/**
 * Helpers of the yellow page screens for links, lists and the soft keyboard.
 */
public class IntentUtils {
    /**
     * The activity intent that a link of a web page stands for (tel:, sms:, intent: and the like),
     * or null when it is a web page itself or nothing handles it.
     */
    public static Intent resolveIntent(Context context, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http:") || url.startsWith("https:")) {
            return null;
        }
        Intent intent;
        try {
            intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return null;
        }
        return context.getPackageManager().resolveActivity(intent, 0) != null ? intent : null;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Shows the soft keyboard for the view, or hides it from the view's window. */
    public static void showSoftInputPanel(View view, boolean show) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
