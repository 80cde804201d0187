/*
 * After the platform binds a CheckBoxPreference's view, this code takes over check changes when
 * the checkbox widget is a SlidingButton. Each change calls the preference's performClick with the
 * preference screen of its PreferenceManager, which is read by reflection. Other checkbox widgets
 * keep the handling they were bound with.
 */
package prinodor.com.miui.internal.variable.v14;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;

import com.xiaomi.common.library.reflect.ReflectionHelper;

import java.lang.reflect.Field;

import normerio.miui.widget.SlidingButton;

public class Android_Preference_CheckBoxPreference_class extends prinodor.com.miui.internal.variable.Android_Preference_CheckBoxPreference_class {

	@Override
	public void buildProxy(){
		attachMethod("onBindView", "(Landroid/view/View;)V");
	}
	
	@Override
	protected void handle() {
		handleOnBindView(0, null, null);
	}

	protected void handleOnBindView(long _iid, final CheckBoxPreference checkBoxPreference, View view) {
		// The original bind runs first, so the checkbox view is present and bound before the
		// listener is attached.
		originalOnBindView(_iid, checkBoxPreference, view);
		
		View checkbox = view.findViewById(android.R.id.checkbox);
		// A new listener is set on every bind, replacing the one from any earlier bind of that
		// view.
		if (checkbox != null && checkbox instanceof SlidingButton) {
			((SlidingButton) checkbox).setOnCheckedChangedListener(new SlidingButton.OnCheckedChangedListener() {
				@Override
				public void onCheckedChanged(boolean isChecked) {
					PreferenceManager preferenceManager = checkBoxPreference.getPreferenceManager();
					try {
						// the preference screen and performClick(PreferenceScreen) are hidden, so reach them by reflection
						Field preferenceScreenField = PreferenceManager.class.getDeclaredField("mPreferenceScreen");
						preferenceScreenField.setAccessible(true);
						// isChecked is not read, because the preference's own click path decides
						// the new value. Reflection failures are printed and that click does
						// nothing.
						ReflectionHelper.invokeMethod(Preference.class, checkBoxPreference, "performClick",
								(PreferenceScreen) preferenceScreenField.get(preferenceManager));
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	protected native void originalOnBindView(long _iid, CheckBoxPreference self, View view);

}
