/*
 * Activity callback from PreferenceListFragment.onCreate with the inflated screen and its XML
 * resource.
 */
package ixtavex.android.preference;

import android.preference.PreferenceScreen;

public interface OnPreferenceScreenListener {
    void onPreferenceScreenReady(PreferenceScreen preferenceScreen, int xml);
}
