package normerio.miui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import miui.util.DuplicateResult;

/** What the screen and the theme allow the action bars. */
public class ScreenUtils extends DuplicateResult {
    /** The drawable that the theme gives the attribute, or null. */
    public static Drawable resolveDrawable(Context context, int attr) {
        return getAttrDrawable(context, attr);
    }

    /** How many action items fit across the screen: 5 from 600dp wide, 4 from 500dp, 3 from 360dp, else 2. */
    public static int getMaxActionItemCount(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        if (widthDp >= 600) {
            return 5;
        }
        if (widthDp >= 500) {
            return 4;
        }
        return widthDp >= 360 ? 3 : 2;
    }
}
