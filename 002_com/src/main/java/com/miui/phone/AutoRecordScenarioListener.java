/*
 * Saves the auto-record scenario picked from a radio-button list and tells the settings screen
 * whether scenario index 1 was chosen. The index is the position of the clicked preference's title
 * in the scenarios array.
 */
package com.miui.phone;

import android.content.SharedPreferences;
import android.preference.Preference;

import java.util.Arrays;

import normerio.miui.preference.RadioButtonPreference;

import com.miui.phone2.PrefsUtil;

class AutoRecordScenarioListener implements Preference.OnPreferenceClickListener {
   final CallRecordSetting setting;
   final String[] scenarios;

   AutoRecordScenarioListener(CallRecordSetting setting, String[] scenarios) {
      this.setting = setting;
      this.scenarios = scenarios;
   }

   public boolean onPreferenceClick(Preference preference) {
      RadioButtonPreference radioPreference = (RadioButtonPreference)preference;
      if(radioPreference.isChecked()) {
         boolean scenarioSelected = false;
         // A title that is not in the array gives index -1, and that value is stored as is.
         int index = Arrays.asList(this.scenarios).indexOf(radioPreference.getTitle().toString());
         SharedPreferences prefs = PrefsUtil.getPrefs(this.setting.getApplicationContext());
         SharedPreferences.Editor editor = prefs.edit();
         editor.putInt("button_auto_record_scenario", index);
         editor.apply();
         if(index == 1) {
            scenarioSelected = true;
         }

         this.setting.onScenarioChanged(scenarioSelected);
      }

      // Returning false leaves the click unhandled, so default preference handling still runs.
      return false;
   }
}
