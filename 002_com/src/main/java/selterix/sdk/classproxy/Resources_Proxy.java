/*
 * Hooks Resources.loadDrawable, obtainAttributes and obtainTypedArray. Outside the theme process,
 * drawables are first looked up in the application's ThemeResources, and typed arrays are patched
 * in place by OverlayHelper. Each handler calls or falls back to the native original and then
 * post-processes the result. buildProxy sets the static sSupportTheme flag and every handler
 * unboxes it, so buildProxy must run before any handler.
 */
package selterix.sdk.classproxy;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.miui.internal.util.ClassProxy;
import prinodor.com.miui.internal.variable.Android_Graphics_Drawable_Drawable_class;
import prinodor.com.miui.internal.variable.Android_Graphics_Drawable_Drawable_class$Factory;
import com.miui.internal.variable.IManagedClassProxy;
import com.miui.mihome.ThemeResources;

import selterix.sdk.overlay.OverlayHelper;
import selterix.util.SelteRixProcessManager;

@SuppressWarnings("unused")
public class Resources_Proxy extends ClassProxy<Resources> implements IManagedClassProxy {
    /**
     * Null until buildProxy first runs. It then becomes true in any process except the theme
     * process, false there, and is never reset.
     */
    private static Boolean sSupportTheme = null;
    /**
     * Fetched once at class load and used to record the resource id on stateful drawables.
     */
    private static final Android_Graphics_Drawable_Drawable_class DrawableClass = Android_Graphics_Drawable_Drawable_class$Factory
            .getInstance().get();

    public Resources_Proxy() {
        super(Resources.class);
    }

    @Override
    protected void handle() {
        handleLoadDrawable(0, null, null, 0);
        handleObtainAttributes(0, null, null, null);
        handleObtainTypedArray(0, null, 0);
    }

    @Override
    public void buildProxy() {
        attachMethod("loadDrawable", "(Landroid/util/TypedValue;I)Landroid/graphics/drawable/Drawable;");
        attachMethod("obtainAttributes", "(Landroid/util/AttributeSet;[I)Landroid/content/res/TypedArray;");
        attachMethod("obtainTypedArray", "(I)Landroid/content/res/TypedArray;");
        if (sSupportTheme == null) {
            if (!SelteRixProcessManager.isThemeProcess()) {
                sSupportTheme = true;
            } else {
                sSupportTheme = false;
            }
        }
    }

    /**
     * OverlayHelper edits the array in place, so its return value is ignored and the original's
     * instance goes back to the caller.
     */
    private TypedArray handleObtainTypedArray(long VM, Resources thiz, int id) {
        TypedArray arr = originalObtainTypedArray(VM, thiz, id);
        if (Resources_Proxy.sSupportTheme) {
            OverlayHelper.loadOverlayTypedArray(arr);
        }
        return arr;
    }

    private TypedArray handleObtainAttributes(long VM, Resources thiz, AttributeSet set, int[] attrs) {
        TypedArray arr = originalObtainAttributes(VM, thiz, set, attrs);
        if (Resources_Proxy.sSupportTheme) {
            OverlayHelper.loadOverlayTypedArray(arr);
        }
        return arr;
    }

    /**
     * Example: in the theme process sSupportTheme is false, so the original loads the drawable.
     * Elsewhere, a null from ThemeResources, or no current application, also falls back to the
     * original. Either way, a stateful result gets id attached through DrawableClass.setId.
     */
    @SuppressWarnings("deprecation")
    protected Drawable handleLoadDrawable(long VM, Resources thiz, TypedValue value, int id) {
        Drawable drawable = null;
        if (sSupportTheme) {
            ThemeResources res = OverlayHelper.getThemeResources();
            if (res != null) {
                drawable = res.loadDrawable(value, id);
            }
        }
        if (drawable == null) {
            drawable = originalLoadDrawable(VM, thiz, value, id);
        }
        if (drawable != null && drawable.isStateful()) {
            DrawableClass.setId(drawable, id);
        }
        return drawable;
    }

    protected native Drawable originalLoadDrawable(long VM, Resources thiz, TypedValue value, int id);

    protected native TypedArray originalObtainTypedArray(long VM, Resources thiz, int arr);

    protected native TypedArray originalObtainAttributes(long VM, Resources thiz, AttributeSet set, int[] attrs);
}
