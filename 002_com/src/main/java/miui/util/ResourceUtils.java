/*
 * Resolves a resource ID through its referenced value, with the original ID as fallback.
 */
package miui.util;

import android.content.Context;
import android.util.TypedValue;

public class ResourceUtils {
    public static int resolveResourceId(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        // The final true argument asks getValue to follow resource references to their final
        // value.
        context.getResources().getValue(resId, typedValue, true);
        // A zero resourceId means the resolved value carried no resource ID, so the original resId
        // is returned instead.
        if (typedValue.resourceId != 0) {
            return typedValue.resourceId;
        }
        return resId;
    }
}
