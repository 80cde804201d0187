/*
 * Hooks Preference's three-argument constructor. After the platform constructor runs, it reads one
 * attribute from the MiuiPreference styleable and passes it to PreferenceAttributeHelper. The
 * onBindView handler is empty and does not call its original.
 */
package prinodor.com.miui.internal.variable.v14;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import ixtavex.internal.util.preference.PreferenceAttributeHelper;

import com.miui.selterix.R;

public class Android_Preference_Preference_class extends prinodor.com.miui.internal.variable.Android_Preference_Preference_class {

	@Override
	public void buildProxy(){
		attachConstructor("(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
		attachMethod("onBindView", "(Landroid/view/View;)V");
	}
	
	@Override
	protected void handle() {
		handle_init_(0, null, null, null, 0);
		handleOnBindView(0, null, null);
	}

	protected void handle_init_(long _iid, Preference self, Context context, AttributeSet attrs, int defStyle) {
		original_init_(_iid, self, context, attrs, defStyle);

		// defStyle is passed through as the default style attribute, with no default style
		// resource.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MiuiPreference, defStyle, 0);
		// Reads index 1 of the styleable, defaulting to true when the attribute is absent. The
		// TypedArray is recycled right after this single read.
		PreferenceAttributeHelper.applyStyledFlag(self, a.getBoolean(1, true));
		a.recycle();
	}

	protected void handleOnBindView(long _iid, Preference self, View view) {
	}

	protected native void originalOnBindView(long _iid, Preference self, View view);
	protected native void original_init_(long _iid, Preference self, Context context, AttributeSet attrs, int defStyle);

}
