/*
 * Icon accessor PreferenceStyler casts preferences to when choosing left padding.
 */
package ixtavex.android.preference;

import android.graphics.drawable.Drawable;

public interface HasIcon {
    Drawable getIcon();
}
