package normerio.miui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import miui.util.DuplicateResult;

/** The theme attribute lookups of DuplicateResult under the library's short names. */
public class UiUtils extends DuplicateResult {
    /** The drawable that the theme gives the attribute, or null. */
    public static Drawable getDrawable(Context context, int attr) {
        return getAttrDrawable(context, attr);
    }

    public static boolean getBoolean(Context context, int attr, boolean def) {
        return getAttrBoolean(context, attr, def);
    }
}
