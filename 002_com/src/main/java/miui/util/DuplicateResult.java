/*
 * Static helpers that resolve theme attributes through a context into ids, drawables, colors,
 * booleans, a UI version and bar heights. Each lookup borrows a TypedValue from a pool of 4 and
 * gives it back afterwards. The bar heights live in shared static fields that every getter
 * recomputes from the given context, so they reflect whichever context was passed last. A static
 * table also gives each view state attribute a bit.
 */
package miui.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;

import com.miui.selterix.R;

import java.util.HashSet;

public class DuplicateResult {
    static int cachedUiVersion;
    static int bottomBarHeight;
    static int actionBarOverlayHeight;
    static int splitActionBarOverlayHeight;
    static SparseArray<Integer> stateFlags;
    static SparseArray<int[]> sViewStates;
    static ObjectPool<TypedValue> typedValuePool;
    private static HashSet<String> allowedPackages;

    static {
        typedValuePool = PoolUtils.createPool(new TypedValueFactory(), 4);
        cachedUiVersion = -1;
        bottomBarHeight = -1;
        actionBarOverlayHeight = -1;
        splitActionBarOverlayHeight = -1;
        // Each view state attribute gets its own bit.
        stateFlags = new SparseArray<>();
        // The shift uses the current table size, so focused gets 1, enabled 2, checkable 4, and so
        // on. The seventeenth entry gets 1<<16, which is 65536. This relies on every key being
        // distinct, since a repeated key would overwrite its entry without growing the size.
        stateFlags.put(android.R.attr.state_focused, 1);
        stateFlags.put(android.R.attr.state_enabled, 1 << stateFlags.size());
        stateFlags.put(android.R.attr.state_checkable, 1 << stateFlags.size());
        stateFlags.put(android.R.attr.state_checked, 1 << stateFlags.size());
        stateFlags.put(android.R.attr.state_selected, 1 << stateFlags.size());
        stateFlags.put(android.R.attr.state_active, 1 << stateFlags.size());
        stateFlags.put(android.R.attr.state_single, 1 << stateFlags.size());
        stateFlags.put(android.R.attr.state_first, 1 << stateFlags.size());
        stateFlags.put(android.R.attr.state_middle, 1 << stateFlags.size());
        stateFlags.put(android.R.attr.state_last, 1 << stateFlags.size());
        stateFlags.put(android.R.attr.state_pressed, 1 << stateFlags.size());
        stateFlags.put(android.R.attr.state_empty, 1 << stateFlags.size());
        stateFlags.put(android.R.attr.state_activated, 1 << stateFlags.size());
        stateFlags.put(R.attr.state_single, 1 << stateFlags.size());
        stateFlags.put(R.attr.state_first, 1 << stateFlags.size());
        stateFlags.put(R.attr.state_middle, 1 << stateFlags.size());
        stateFlags.put(R.attr.state_last, 1 << stateFlags.size());
        sViewStates = new SparseArray<>();
        allowedPackages = new HashSet<>();
        allowedPackages.add("com.facebook.orca");
    }

    public static int getUiVersion(Context context) {
        int i = -1;
        TypedValue typedValue = typedValuePool.acquire();
        if (context.getTheme().resolveAttribute(R.attr.miui_ui_version, typedValue, true)) {
            // An unresolved attribute yields -1.
            i = typedValue.data;
        }
        typedValuePool.release(typedValue);
        return i;
    }

    public static boolean isV5Theme(Context context) {
        return getUiVersion(context) == 5;
    }

    public static int getAttrResourceId(Context context, int id) {
        int i = -1;
        TypedValue typedValue = typedValuePool.acquire();
        if (context.getTheme().resolveAttribute(id, typedValue, true)) {
            // -1 means the attribute did not resolve. A resolved plain value with no resource
            // gives 0.
            i = typedValue.resourceId;
        }
        typedValuePool.release(typedValue);
        return i;
    }

    public static Drawable getAttrDrawable(Context context, int id) {
        int resId = getAttrResourceId(context, id);
        // The check for a positive id rejects both -1 and 0.
        return resId > 0 ? context.getResources().getDrawable(resId) : null;
    }

    public static int getAttrColor(Context context, int id) {
        // Precondition: the attribute must resolve to a color resource, because -1 or 0 goes
        // straight to getColor.
        return context.getResources().getColor(getAttrResourceId(context, id));
    }

    public static boolean getAttrBoolean(Context context, int id, boolean def) {
        boolean result = false;
        TypedValue typedValue = typedValuePool.acquire();
        if (context.getTheme().resolveAttribute(id, typedValue, true)) {
            // def is used only when the attribute is missing. A resolved attribute that is not a
            // boolean gives false.
            if (typedValue.type == TypedValue.TYPE_INT_BOOLEAN && typedValue.data != 0) {
                result = true;
            }
        } else {
            result = def;
        }
        typedValuePool.release(typedValue);
        return result;
    }

    // Recomputes the bar heights for the context's theme; all stay 0 outside the V5 theme.
    private static void hello(Context context) {
        bottomBarHeight = 0;
        actionBarOverlayHeight = 0;
        splitActionBarOverlayHeight = 0;
        if (isV5Theme(context)) {
            Drawable attrDrawable = getAttrDrawable(context, R.attr.v5_bottom_bar_bg);
            if (attrDrawable != null) {
                Rect rect = new Rect();
                attrDrawable.getPadding(rect);
                // The padding is taken off the drawable's height. For example, 120 px with 10 top
                // and 6 bottom padding gives 104.
                bottomBarHeight = (attrDrawable.getIntrinsicHeight() - rect.bottom) - rect.top;
            }
            actionBarOverlayHeight = context.getResources().getDimensionPixelSize(R.dimen.v5_action_bar_overlay_height);
            splitActionBarOverlayHeight = context.getResources().getDimensionPixelSize(R.dimen.v5_split_action_bar_overlay_height);
        }
    }

    public static int getBottomBarHeight(Context context) {
        hello(context);
        return bottomBarHeight;
    }

    public static int getActionBarOverlayHeight(Context context) {
        hello(context);
        return actionBarOverlayHeight;
    }

    public static int getSplitActionBarOverlayHeight(Context context) {
        hello(context);
        return splitActionBarOverlayHeight;
    }
}
