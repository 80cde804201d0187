/*
 * Runs FontManager.applyTypeface on ixtavex's TextView after its three-argument constructor and
 * after setTextAppearance(Context, int), following the same pattern as TextView_Proxy.
 */
package selterix.sdk.classproxy;

import android.content.Context;
import android.util.AttributeSet;

import ixtavex.android.widget.TextView;

import com.miui.internal.util.ClassProxy;
import com.miui.internal.variable.IManagedClassProxy;

import selterix.util.FontManager;

/**
 * These are the same hooks as TextView_Proxy, but for ixtavex's TextView, and they use
 * applyTypefaceCompat instead of applyTypeface.
 */
@SuppressWarnings("unused")
public class MiuiTextView_Proxy extends ClassProxy<TextView> implements IManagedClassProxy {
    public MiuiTextView_Proxy() {
        super(TextView.class);
    }

    @Override
    protected void handle() {
        handle_init_(0, null, null, null, 0);
        handleSetTextAppearance(0, null, null, 0);
    }

    /**
     * Only the (Context, AttributeSet, int) constructor and the two-argument setTextAppearance are
     * attached, and each pairs with one handler and one native original below.
     */
    @Override
    public void buildProxy() {
        attachConstructor("(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        attachMethod("setTextAppearance", "(Landroid/content/Context;I)V");
    }

    /**
     * The original runs first, so the view is fully constructed and its style applied before
     * FontManager.applyTypeface runs on it.
     */
    protected void handle_init_(long VM, TextView thiz, Context context, AttributeSet attrs, int defStyle) {
        original_init_(VM, thiz, context, attrs, defStyle);
        FontManager.applyTypeface(thiz);
    }

    protected void handleSetTextAppearance(long VM, TextView thiz, Context context, int resid) {
        originalSetTextAppearance(VM, thiz, context, resid);
        FontManager.applyTypeface(thiz);
    }

    protected native void original_init_(long VM, TextView thiz, Context context, AttributeSet attrs, int defStyle);

    protected native void originalSetTextAppearance(long VM, TextView thiz, Context context, int resid);
}
