/*
 * Handles taps on radio options: when the tapped option is checked, its title's index in options
 * is saved through QuietMode.setVipListForQm, then index 0 calls onFirstOptionSelected and any
 * other index calls onOtherOptionSelected.
 */
package com.miui.antispam.firewall;

import android.preference.Preference;

import java.util.Arrays;

import miui.preference.RadioButtonPreference;

class RadioOptionClickListener implements Preference.OnPreferenceClickListener {

    final FirewallPrefs owner;
    
    final String[] options;
    
    RadioOptionClickListener(FirewallPrefs owner, String[] options) {
        this.owner = owner;
        this.options = options;
    }
    
    public boolean onPreferenceClick(Preference preference) {
        RadioButtonPreference b = (RadioButtonPreference)preference;
        if(b.isChecked()){
            String o = b.getTitle().toString();
            // A title missing from options gives -1, which is saved and takes the
            // onOtherOptionSelected branch.
            int i = Arrays.asList(options).indexOf(o);
            miui.provider.QuietMode.setVipListForQm(owner.mActivity,i);
            if(i == 0){
                owner.onFirstOptionSelected();
            }else{
                owner.onOtherOptionSelected();
            }
        }
        // Returns true even when the preference is unchecked.
        return true;
    }
    
}
