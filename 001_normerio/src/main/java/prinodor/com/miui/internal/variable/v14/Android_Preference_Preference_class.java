/*
 * Adds a per-preference right-arrow setting to Preference. After the original three-argument
 * constructor runs, the MiuiPreference styleable is read from the same attributes and default
 * style. The boolean at styleable index 1, defaulting to true, is then stored on the preference
 * through MiuiPreferenceCompat.
 */
package prinodor.com.miui.internal.variable.v14;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import ixtavex.compat.android.preference.MiuiPreferenceCompat;

public class Android_Preference_Preference_class extends
        prinodor.com.miui.internal.variable.Android_Preference_Preference_class {

    @Override
    public void buildProxy() {
        attachConstructor("(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        attachMethod("onBindView", "(Landroid/view/View;)V");
    }

    @Override
    protected void handle() {
        handle_init_(0L, null, null, null, 0);
        handleOnBindView(0L, null, null);
    }

    // add right arrow support
    protected void handle_init_(long cookie, Preference thiz, Context context, AttributeSet attrs,
            int defStyle) {
        original_init_(cookie, thiz, context, attrs, defStyle);
        // defStyle is passed as the default style attribute and 0 as the default style resource,
        // so defaults come only from the theme attribute defStyle names.
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.miui.selterix.R.styleable.MiuiPreference, defStyle, 0);
        MiuiPreferenceCompat.setRightArrow(thiz, a.getBoolean(1, true));
        // The TypedArray is recycled as soon as the one value is read and is not used afterwards.
        a.recycle();
    }

    protected void handleOnBindView(long cookie, Preference thiz, View view) {
    }

    protected native void original_init_(long cookie, Preference thiz, Context context,
            AttributeSet attrs, int defStyle);

    protected native void originalOnBindView(long cookie, Preference thiz, View view);
}
