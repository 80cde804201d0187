/*
 * Preference screen for the smart antispam switch and two informational entries. onCreate loads
 * the settings XML and attaches the listeners. onResume syncs the checkbox and its summary with
 * the cloud antispam state read from MessageSettings. When antispam is off and the user notice
 * flag was never set, it builds the user agreement dialog, whose button listener is
 * userNoticeClickListener.
 */
package com.miui.yellowpage.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ixtavex.android.preference.CheckBoxPreference;
import ixtavex.android.preference.Preference;

import com.miui.selterix.R;
import com.miui.yellowpage.utils.DialogUtils;
import com.miui.yellowpage.utils.SettingsHelper;

public class AntispamSettingsFragment extends PreferenceFragment {
    private Preference aboutAntispamPref;
    private Preference aboutFraudPref;
    private Dialog dialog;
    /**
     * Each listener object is built at construction time with a reference to this fragment, so it
     * exists before onCreate attaches it to a preference.
     */
    private android.preference.Preference.OnPreferenceClickListener aboutAntispamClickListener = new AboutAntispamClickListener(this);
    private android.preference.Preference.OnPreferenceClickListener aboutFraudClickListener = new AboutFraudClickListener(this);
    private android.preference.Preference.OnPreferenceChangeListener antispamChangeListener = new SmartAntispamChangeListener(this);
    /**
     * Package-private, so same-package classes given this fragment can reach the checkbox.
     */
    CheckBoxPreference antispamPref;
    private DialogInterface.OnClickListener userNoticeClickListener = new AntispamEnableClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        this.antispamPref = (CheckBoxPreference) findPreference("pref_enable_smart_antispam");
        this.antispamPref.setOnPreferenceChangeListener(this.antispamChangeListener);
        this.aboutAntispamPref = (Preference) findPreference("pref_about_smart_antispam");
        this.aboutAntispamPref.setOnPreferenceClickListener(this.aboutAntispamClickListener);
        this.aboutFraudPref = (Preference) findPreference("pref_about_telephone_fraud");
        this.aboutFraudPref.setOnPreferenceClickListener(this.aboutFraudClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = (ListView) root.findViewById(16908298);
        // Replaces the list selector with a transparent color drawable and clears the padding, so
        // rows show no highlight and sit flush with the edges.
        lv.setSelector(new ColorDrawable(0));
        lv.setPadding(0, 0, 0, 0);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean enabled = miui.provider.MessageSettings.isCloudAntispamEnabled(getActivity());
        this.antispamPref.setChecked(enabled);
        this.antispamPref.setSummary(enabled ? R.string.turn_on_smart_antispam_summary_on : R.string.turn_on_smart_antispam_summary_off);
        boolean userNoticed = SettingsHelper.getBooleanPref(getActivity(), "pref_show_user_notice_enable_identify", false);
        // A new dialog is built only if none exists or the previous one is no longer showing,
        // which keeps repeated resumes from stacking a second dialog over a visible one.
        if (!enabled && !userNoticed && (this.dialog == null || !this.dialog.isShowing())) {
            this.dialog = DialogUtils.createUserAgreementDialog(getActivity(), R.string.turn_on_smart_antispam_title, R.string.user_notice_identify_summary_format, this.userNoticeClickListener);
        }
    }
}
