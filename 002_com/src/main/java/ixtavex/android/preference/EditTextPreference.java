package ixtavex.android.preference;

import android.content.Context;
import android.util.AttributeSet;

/** The library's text-entry preference, as the settings screens and their XML name it: the framework's. */
public class EditTextPreference extends android.preference.EditTextPreference {
    public EditTextPreference(Context context) {
        super(context);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
