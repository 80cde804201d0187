/*
 * Hooks the three obtainStyledAttributes overloads of Resources.Theme, so each TypedArray the
 * original returns is patched in place by OverlayHelper.loadOverlayTypedArray, except in the theme
 * process. buildProxy registers the overloads and sets this class's own sSupportTheme flag, which
 * each handler unboxes, so buildProxy must run before them.
 */
package selterix.sdk.classproxy;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.miui.internal.util.ClassProxy;
import com.miui.internal.variable.IManagedClassProxy;

import selterix.sdk.overlay.OverlayHelper;
import selterix.util.SelteRixProcessManager;

@SuppressWarnings("unused")
public class Resources_Theme_Proxy extends ClassProxy<Resources.Theme> implements IManagedClassProxy {
    /**
     * Separate from Resources_Proxy's flag but set by the same test: true outside the theme
     * process, false inside, fixed after the first buildProxy.
     */
    private static Boolean sSupportTheme = null;

    public Resources_Theme_Proxy() {
        super(Resources.Theme.class);
    }

    @Override
    protected void handle() {
        // The argument counts (three, four and six) select which overload each call reaches.
        handleObtainStyledAttributes(0, null, null);
        handleObtainStyledAttributes(0, null, 0, null);
        handleObtainStyledAttributes(0, null, null, null, 0, 0);
    }

    @Override
    public void buildProxy() {
        attachMethod("obtainStyledAttributes", "([I)Landroid/content/res/TypedArray;");
        attachMethod("obtainStyledAttributes", "(I[I)Landroid/content/res/TypedArray;");
        attachMethod("obtainStyledAttributes", "(Landroid/util/AttributeSet;[III)Landroid/content/res/TypedArray;");
        if (sSupportTheme == null) {
            if (!SelteRixProcessManager.isThemeProcess()) {
                sSupportTheme = true;
            } else {
                sSupportTheme = false;
            }
        }
    }

    /**
     * Full form with AttributeSet, attribute ids, default style attribute and default style
     * resource. The original's array is patched and returned as the same instance.
     */
    private TypedArray handleObtainStyledAttributes(long VM, Resources.Theme thiz, AttributeSet set, int[] attrs,
            int defStyleAttr, int defStyleRes) {
        TypedArray ret = originalObtainStyledAttributes(VM, thiz, set, attrs, defStyleAttr, defStyleRes);
        if (sSupportTheme) {
            OverlayHelper.loadOverlayTypedArray(ret);
        }
        return ret;
    }

    private TypedArray handleObtainStyledAttributes(long VM, Resources.Theme thiz, int resid, int[] attrs) {
        TypedArray ret = originalObtainStyledAttributes(VM, thiz, resid, attrs);
        if (sSupportTheme) {
            OverlayHelper.loadOverlayTypedArray(ret);
        }
        return ret;
    }

    private TypedArray handleObtainStyledAttributes(long VM, Resources.Theme thiz, int[] attrs) {
        TypedArray ret = originalObtainStyledAttributes(VM, thiz, attrs);
        if (sSupportTheme) {
            OverlayHelper.loadOverlayTypedArray(ret);
        }
        return ret;
    }

    protected native TypedArray originalObtainStyledAttributes(long VM, Resources.Theme thiz, AttributeSet set,
            int[] attrs, int defStyleAttr, int defStyleRes);

    protected native TypedArray originalObtainStyledAttributes(long VM, Resources.Theme thiz, int resid, int[] attrs);

    protected native TypedArray originalObtainStyledAttributes(long VM, Resources.Theme thiz, int[] attrs);
}
