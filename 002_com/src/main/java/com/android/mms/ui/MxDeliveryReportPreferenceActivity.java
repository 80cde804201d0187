/*
 * Settings screen with a master delivery-report checkbox and three dependent checkboxes (message
 * bubble, message sent and voice sent prompts) inside one category. The dependent boxes are
 * removed from the category while the master is unchecked and added back when it is checked.
 * Turning off the last dependent box also unchecks the master. The static helpers read the same
 * keys from default shared preferences, so callers elsewhere see a prompt as enabled only when
 * both the master and that prompt are on; both default to true.
 */
package com.android.mms.ui;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import ixtavex.android.preference.CheckBoxPreference;
import ixtavex.android.preference.PreferenceCategory;

import com.android.launcher2.SettingsListActivity;
import com.miui.selterix.R;

public class MxDeliveryReportPreferenceActivity extends SettingsListActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Master switch; its checked state decides whether the three prompt boxes are shown.
     */
    private CheckBoxPreference deliveryReportPref;

    private PreferenceCategory preferenceCategory;
    private CheckBoxPreference msgBubblePromptPref;
    private CheckBoxPreference msgSentPromptPref;
    private CheckBoxPreference voiceSentPromptPref;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_preference);

        // Must run before initPreferences, since findPreference only finds keys that have already
        // been added from this resource.
        addPreferencesFromResource(R.xml.mx_delivery_report_preference);

        TextView subTitle = (TextView) findViewById(R.id.preference_title);
        subTitle.setText(R.string.pref_title_delivery_reports);
        
        initPreferences();
    }
    
    private void initPreferences() {
        preferenceCategory = (PreferenceCategory) findPreference("pref_delivery_report_setting");
        
        deliveryReportPref = (CheckBoxPreference) findPreference("pref_key_enable_delivery_report");
        msgBubblePromptPref = (CheckBoxPreference) findPreference("pref_key_enable_msg_bubble_prompt");
        msgSentPromptPref = (CheckBoxPreference) findPreference("pref_key_enable_msg_sent_prompt");
        voiceSentPromptPref = (CheckBoxPreference) findPreference("pref_key_enable_voice_sent_prompt");
        
        deliveryReportPref.setOnPreferenceChangeListener(this);
        deliveryReportPref.setOnPreferenceClickListener(this);
        msgBubblePromptPref.setOnPreferenceChangeListener(this);
        msgBubblePromptPref.setOnPreferenceClickListener(this);
        msgSentPromptPref.setOnPreferenceChangeListener(this);
        msgSentPromptPref.setOnPreferenceClickListener(this);
        voiceSentPromptPref.setOnPreferenceChangeListener(this);
        voiceSentPromptPref.setOnPreferenceClickListener(this);
        
        // Keeps the master consistent with its children on entry: if every prompt was stored off,
        // the master is shown off as well, which then hides the prompts below.
        if (allSubOptionsOff()) {
            deliveryReportPref.setChecked(false);
        }
        
        updateSubPreferences();
    }
    
    /**
     * Shows or hides the three prompt boxes to match the master; the null checks only skip boxes
     * whose key was not found in the XML.
     */
    private void updateSubPreferences() {
        if (!deliveryReportPref.isChecked()) {
            if (msgBubblePromptPref != null) {
                preferenceCategory.removePreference(msgBubblePromptPref);
            }
            if (msgSentPromptPref != null) {
                preferenceCategory.removePreference(msgSentPromptPref);
            }
            if (voiceSentPromptPref != null) {
                preferenceCategory.removePreference(voiceSentPromptPref);
            }
        } else {
            if (msgBubblePromptPref != null) {
                preferenceCategory.addPreference(msgBubblePromptPref);
            }
            if (msgSentPromptPref != null) {
                preferenceCategory.addPreference(msgSentPromptPref);
            }
            if (voiceSentPromptPref != null) {
                preferenceCategory.addPreference(voiceSentPromptPref);
            }
        }
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A click on the master refreshes visibility here as well as in onPreferenceChange, so the
        // sub-list follows the box whichever callback runs.
        if (deliveryReportPref == preference) {
            updateSubPreferences();
        }
        
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue is cast to Boolean, which holds for the checkbox preferences registered in
        // initPreferences.
        boolean value = ((Boolean) newValue).booleanValue();

        if (deliveryReportPref == preference) {
            updateSubPreferences();
        } else {
            ((CheckBoxPreference)preference).setChecked(value);
            if (allSubOptionsOff()) {
                // The last prompt has just been turned off, so the master is switched off and the
                // now-empty group is hidden.
                deliveryReportPref.setChecked(false);
                updateSubPreferences();
            } else {
                // Returning false tells the framework not to apply the value itself; the
                // setChecked call above has already updated the box.
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Reads all three prompt fields without null checks, so all three keys must exist in the XML.
     */
    private boolean allSubOptionsOff() {
        return !msgBubblePromptPref.isChecked() && !msgSentPromptPref.isChecked()
                    && !voiceSentPromptPref.isChecked();
    }

    /**
     * Stored master flag; a missing key counts as enabled.
     */
    private static boolean isDeliveryReportEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_enable_delivery_report", true);
    }
    
    /**
     * True only when both the master and the bubble prompt are stored on, for example master true
     * with bubble false gives false.
     */
    public static boolean isMsgBubblePromptEnabled(Context context) {
        return isDeliveryReportEnabled(context) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_enable_msg_bubble_prompt", true);
    }
    
    public static boolean isVoiceSentPromptEnabled(Context context) {
        return isDeliveryReportEnabled(context) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_enable_voice_sent_prompt", true);
    }
    
    public static boolean isMsgSentPromptEnabled(Context context) {
        return isDeliveryReportEnabled(context) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_enable_msg_sent_prompt", true);
    }
    
}
