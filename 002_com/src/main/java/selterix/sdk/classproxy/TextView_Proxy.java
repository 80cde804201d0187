/*
 * Hooks android.widget.TextView's three-argument constructor and setTextAppearance(Context, int)
 * so FontManager.applyTypeface runs on each view built or restyled through them.
 */
package selterix.sdk.classproxy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.miui.internal.util.ClassProxy;
import com.miui.internal.variable.IManagedClassProxy;

import selterix.util.FontManager;

@SuppressWarnings("unused")
public class TextView_Proxy extends ClassProxy<TextView> implements IManagedClassProxy {
    public TextView_Proxy() {
        super(TextView.class);
    }

    @Override
    protected void handle() {
        handle_init_(0, null, null, null, 0);
        handleSetTextAppearance(0, null, null, 0);
    }

    @Override
    public void buildProxy() {
        attachConstructor("(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        attachMethod("setTextAppearance", "(Landroid/content/Context;I)V");
    }

    /**
     * The original runs first, so the view is fully constructed, with its style's typeface set,
     * before FontManager.applyTypeface acts on it. In the reverse order the original's styling
     * would run after FontManager.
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
