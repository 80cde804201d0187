package com.miui.home.util;

import android.content.Context;
import android.text.Html;

/**
 * Text resources written as simple HTML (paragraphs, bold, links), shown as styled text.
 */
public class TextHelper {
    /** The string resource parsed as HTML, so its links can be tapped through LinkMovementMethod. */
    public static CharSequence getFormattedText(Context context, int resId) {
        return Html.fromHtml(context.getString(resId), Html.FROM_HTML_MODE_LEGACY);
    }
}
