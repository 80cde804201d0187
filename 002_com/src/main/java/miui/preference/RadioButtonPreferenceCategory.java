/*
 * Groups radio-style preferences so that at most one stays checked. Each added child gets this
 * category as its change listener, and a click on any child becomes an explicit selection that
 * checks it and unchecks all its siblings. The selection is tracked as both the child and its
 * index, and the category's own click listener is called after each change.
 */
package miui.preference;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

public class RadioButtonPreferenceCategory extends PreferenceCategory implements Preference.OnPreferenceChangeListener {

    private RadioButtonPreference selectedPreference = null;
    private int selectedIndex = -1;

    public RadioButtonPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean addPreference(Preference preference) {
        // Any other type is rejected, because selectPreference casts every child to
        // RadioButtonPreference.
        if (!(preference instanceof RadioButtonPreference)) {
            throw new IllegalArgumentException("Only CheckBoxPreference can be added to" +
                    "RadioButtonPreferenceCategory");
        }

        boolean result = super.addPreference(preference);
        if (result) {
            preference.setOnPreferenceChangeListener(this);
        }
        return result;
    }

    public void selectPreference(Preference preference) {
        int count = getPreferenceCount();
        for (int i = 0; i < count; i++) {
            RadioButtonPreference buttonPreference = (RadioButtonPreference)getPreference(i);
            if (buttonPreference == preference) {
                selectedPreference = buttonPreference;
                selectedIndex = i;
                buttonPreference.setChecked(true);
            } else {
                buttonPreference.setChecked(false);
            }
        }
    }

    public void selectPreferenceAt(int index) {
        selectPreference(getPreference(index));
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference != selectedPreference) {
            selectPreference(preference);
        }

        OnPreferenceClickListener listener = getOnPreferenceClickListener();
        if (listener != null) listener.onPreferenceClick(this);
        // Returning false stops the framework from applying the toggle itself, so the checked
        // state comes only from selectPreference; clicking the already selected row leaves it
        // checked.
        return false;
    }
}
