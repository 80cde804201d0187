/*
 * Groups radio-button preferences so at most one is checked. Each added child gets the category as
 * its change listener. A change from any child checks that child, unchecks the rest and is then
 * passed on as a click on the category itself.
 */
package normerio.miui.preference;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

public class RadioButtonPreferenceCategory extends PreferenceCategory
        implements Preference.OnPreferenceChangeListener {
    private RadioButtonPreference checkedPreference = null;
    private int checkedIndex = -1;

    public RadioButtonPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean addPreference(Preference preference) {
        if (preference instanceof RadioButtonPreference) {
            boolean success = super.addPreference(preference);
            if (success) preference.setOnPreferenceChangeListener(this);
            return success;
        } else {
            throw new IllegalArgumentException("Only CheckBoxPreference can be added to"
                    + "RadioButtonPreferenceCategory");
        }
    }

    public void selectPreference(Preference preference) {
        int len = getPreferenceCount();
        for (int i = 0; i < len; i++) {
            // The cast holds because addPreference admits only RadioButtonPreference. Passing a
            // preference that is not in the category unchecks every child and leaves the recorded
            // selection as it was.
            RadioButtonPreference pref = (RadioButtonPreference) getPreference(i);
            if (pref == preference) {
                checkedPreference = pref;
                checkedIndex = i;
                pref.setChecked(true);
            } else {
                pref.setChecked(false);
            }
        }
    }

    public void selectPreferenceAt(int index) {
        selectPreference(getPreference(index));
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // Tapping the already checked child skips the reselect loop, but the category's click
        // listener is still told.
        if (preference != checkedPreference) {
            selectPreference(preference);
        }
        OnPreferenceClickListener listener = getOnPreferenceClickListener();
        if (listener != null) {
            listener.onPreferenceClick(this);
        }
        // Returning false stops the child from applying the toggled value itself, so tapping the
        // checked item does not uncheck it.
        return false;
    }
}
