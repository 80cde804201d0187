/*
 * The yellow page settings screen, stored in a named shared preferences file and built from an XML
 * resource. onCreate wires the smart antispam checkbox to a change listener and the two about
 * entries to click listeners. Each onResume re-reads the cloud antispam state into the checkbox
 * and its summary. When antispam is off and the user notice has not been shown, it creates the
 * user agreement dialog.
 */
package com.miui.yellowpage.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.miui.yellowpage.utils.DialogUtils;
import com.miui.yellowpage.utils.SettingsHelper;

import normerio.miui.provider.ExtraSettings;

public class YellowPageSettingsFragment extends PreferenceFragment {
    private Preference.OnPreferenceClickListener antispamClickListener = new AboutAntispamClickListener(this);
    CheckBoxPreference antispamPref;
    private Preference.OnPreferenceChangeListener antispamChangeListener = new CloudAntispamChangeListener(this);
    private Preference aboutAntispamPref;
    private DialogInterface.OnClickListener noticeDialogListener = new CloudAntispamConfirmListener(this);
    private Preference.OnPreferenceClickListener fraudClickListener = new AboutFraudClickListener(this);
    private Dialog dialog;
    private Preference fraudPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name must be set before addPreferencesFromResource, so that the preferences bind to
        // this file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("com.miui.selterix_yellowpage_preferences");
        addPreferencesFromResource(2131165243);
        this.antispamPref = (CheckBoxPreference) findPreference("pref_enable_smart_antispam");
        this.antispamPref.setOnPreferenceChangeListener(this.antispamChangeListener);
        this.aboutAntispamPref = findPreference("pref_about_smart_antispam");
        this.aboutAntispamPref.setOnPreferenceClickListener(this.antispamClickListener);
        this.fraudPref = findPreference("pref_about_telephone_fraud");
        this.fraudPref.setOnPreferenceClickListener(this.fraudClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the state on every resume keeps the checkbox in step with changes made while the
        // screen was hidden.
        boolean value = ExtraSettings.System.isCloudAntispamEnable(getActivity());
        this.antispamPref.setChecked(value);
        this.antispamPref.setSummary(value ? 2131495281 : 2131495282);
        boolean shown = SettingsHelper.getBooleanPref(getActivity(), "pref_show_user_notice_enable_identify", false);
        // Checking the existing dialog avoids creating a second one while the first is still
        // showing.
        if (!value && !shown && (this.dialog == null || !this.dialog.isShowing())) {
            this.dialog = DialogUtils.createUserAgreementDialog(getActivity(), 2131495280, 2131495284, this.noticeDialogListener);
        }
    }
}
