/*
 * Dismisses ListPreference's dialog on a tap and commits the tapped row's entry value if the
 * change listener accepts it.
 */
package ixtavex.android.preference;

import android.content.DialogInterface;

class ListPreferenceClickListener implements DialogInterface.OnClickListener {

    final ListPreference preference;

    ListPreferenceClickListener(ListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        CharSequence[] values = preference.getEntryValues();
        // Negative which values, such as button codes, are ignored; other values index the entry
        // values directly.
        if (which >= 0 && values != null) {
            String value = values[which].toString();
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
            }
        }
    }
}
