/*
 * After the original onBindView binds a CheckBoxPreference row, this code looks up the checkbox
 * view and, when it is a SlidingButton, registers a listener on it. When the slider toggles, the
 * listener reads the preference manager's private mPreferenceScreen field. It then invokes
 * Preference.performClick reflectively with that screen, running the preference's normal click
 * handling.
 */
package prinodor.com.miui.internal.variable.v14;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;

import com.xiaomi.common.library.reflection.ReflectionUtils;

import java.lang.reflect.Field;

import normerio.miui.widget.SlidingButton;

public class Android_Preference_CheckBoxPreference_class extends
        prinodor.com.miui.internal.variable.Android_Preference_CheckBoxPreference_class {

    @Override
    public void buildProxy() {
        attachMethod("onBindView", "(Landroid/view/View;)V");
    }

    @Override
    protected void handle() {
        handleOnBindView(0L, null, null);
    }

    protected void handleOnBindView(long cookie, final CheckBoxPreference thiz, View view) {
        originalOnBindView(cookie, thiz, view);
        View checkboxView = view.findViewById(android.R.id.checkbox);
        // A missing checkbox, or one of any other class, gets no listener.
        if (checkboxView != null && checkboxView instanceof SlidingButton) {
            SlidingButton slidingBtn = (SlidingButton)checkboxView;
            // A new listener is set at every bind; it captures thiz, which is why the parameter is
            // final.
            slidingBtn.setOnCheckedChangedListener(new SlidingButton.OnCheckedChangedListener() {

                @Override
                public void onCheckedChanged(boolean isChecked) {
                    // Calls Preference.performClick(PreferenceScreen) through reflection
                    PreferenceManager preferenceManager = thiz.getPreferenceManager();
                    try {
                        // The field is looked up on each toggle; if the field is missing or access
                        // fails, the stack trace is printed and no click is performed.
                        Field field = PreferenceManager.class.getDeclaredField("mPreferenceScreen");
                        field.setAccessible(true);
                        PreferenceScreen preferenceScreen = (PreferenceScreen)field
                                .get(preferenceManager);
                        ReflectionUtils.callPrivateMethod(Preference.class, thiz, "performClick",
                                preferenceScreen);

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

    protected native void originalOnBindView(long cookie, CheckBoxPreference thiz, View view);

}
