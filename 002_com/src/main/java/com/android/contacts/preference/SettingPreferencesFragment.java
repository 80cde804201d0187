/*
 * Shows the contacts settings screen from an XML resource, keeps its own state in a named
 * shared-preferences file, and mirrors several toggles into system-wide settings. onCreate
 * inflates the screen, looks up entries by key and registers this fragment as their click or
 * change listener. onResume re-reads the system values each time the screen becomes visible, so
 * checkboxes and summaries match changes made on other screens. onPreferenceChange writes toggles
 * back, and onPreferenceClick opens sub-screens in other activities. The cached fields are filled
 * in onCreate and read by the later callbacks, so those callbacks depend on onCreate having run
 * first.
 */
package com.android.contacts.preference;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.provider.Settings;

import ixtavex.compat.android.media.RingtoneManagerCompat;

import com.android.contacts.R;
import com.miui.home.main.ThemeManagerMainActivity;
import com.miui.phone.CallRecordSetting;

import ming.util.BuildModelUtil;

import miui.mihome.resourcebrowser.util.ResourceHelper;

import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;
import normerio.miui.preference.ValuePreference;
import normerio.miui.provider.ExtraSettings;
import normerio.miui.provider.yellowpage.YellowPageUtils;
import normerio.miui.telephony.PhoneNumberUtils;
import normerio.miui.util.ContactPhotoUtils;

/**
 * One instance serves as both the change listener for the checkboxes and the click listener for
 * the entries that open other screens, telling them apart by key or by reference.
 */
public class SettingPreferencesFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    private static final String PREF_KEY_TELOCATION = "button_enable_telocation";
    private static final String PREF_KEY_ENABLE_CALLCARD = "pref_key_enable_callcard";
    private static final String PREF_KEY_CONTACTS_DISPLAY = "pref_key_contacts_display";
    private static final String PREF_KEY_CONTACTS_MORE = "pref_key_contacts_more";
    private static final String PREF_KEY_DIAL_PAD_TOUCH_TONE="pref_key_dial_pad_touch_tone";
    private static final String PREF_KEY_SIMPLE_MODE = "pref_key_simple_mode";
    private static final String PREF_KEY_DISPLAY = "pref_key_display";
    private static final String PREF_KEY_WORD_PHOTO = "pref_key_word_photo";
    private static final String PREF_KEY_CLOUD_ANTISPAM = "pref_key_cloud_antispam";
    private static final String PREF_KEY_IMPORT_EXPORT = "pref_key_import_export";
    private static final String PREF_KEY_CALL_RECORD_SETTING = "pref_key_call_record_setting";
    private static final String PREF_KEY_AUTO_IP = "pref_key_auto_ip";
    private static final String PREF_KEY_RINGTONES = "pref_key_ringtones";

    /**
     * Each preference is looked up once in onCreate and kept here, so later callbacks can update
     * it without calling findPreference again.
     */
    private CheckBoxPreference mShowLocationEnable;
    private CheckBoxPreference mCallCardEnable;
    private CheckBoxPreference mUseWordPhoto;
    private CheckBoxPreference mSimpleMode;
    private Context mContext;
    private Preference mTelocation;
    private Preference mDialPadTouchTone;
    private Preference mCallRecordSetting;
    private Preference mAutoIP;
    private ValuePreference mRingtonePref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The name must be set before addPreferencesFromResource, so the inflated preferences
        // persist into this file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("com.miui.selterix_contact_preferences");

        mContext = getActivity();

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.settings_preference);
        // Each lookup assumes the key exists in R.xml.settings_preference; a missing key returns
        // null and the call on it throws NullPointerException.
        findPreference(PREF_KEY_CONTACTS_DISPLAY).setOnPreferenceClickListener(this);
        findPreference(PREF_KEY_CONTACTS_MORE).setOnPreferenceClickListener(this);
        findPreference(PREF_KEY_IMPORT_EXPORT).setOnPreferenceClickListener(this);
        mUseWordPhoto = (CheckBoxPreference) findPreference(PREF_KEY_WORD_PHOTO);
        mUseWordPhoto.setOnPreferenceChangeListener(this);

        mSimpleMode = (CheckBoxPreference) findPreference(PREF_KEY_SIMPLE_MODE);
        mSimpleMode.setOnPreferenceChangeListener(this);

        // The cast assumes the display entry is a group, because only a group can drop a child
        // entry.
        if (!YellowPageUtils.isYellowPageAvailable()) {
            ((PreferenceGroup) findPreference(PREF_KEY_DISPLAY)).removePreference(
                    (findPreference(PREF_KEY_CLOUD_ANTISPAM)));
        }

        mDialPadTouchTone=findPreference(PREF_KEY_DIAL_PAD_TOUCH_TONE);
        mDialPadTouchTone.setOnPreferenceClickListener(this);

        // No listener is set on this entry; onResume only refreshes its summary and enabled state.
        mAutoIP = findPreference(PREF_KEY_AUTO_IP);

        mRingtonePref = (ValuePreference) findPreference(PREF_KEY_RINGTONES);
        mRingtonePref.setOnPreferenceClickListener(this);

        mShowLocationEnable = (CheckBoxPreference) findPreference(PREF_KEY_TELOCATION);
        mShowLocationEnable.setOnPreferenceChangeListener(this);

        mCallCardEnable = (CheckBoxPreference) findPreference(PREF_KEY_ENABLE_CALLCARD);
        mCallCardEnable.setOnPreferenceChangeListener(this);

        mCallRecordSetting = findPreference(PREF_KEY_CALL_RECORD_SETTING);
        mCallRecordSetting.setOnPreferenceClickListener(this);
        // On the model that BuildModelUtil flags, the entry is disabled and its summary explains
        // why, so it no longer receives clicks even though a listener is registered.
        if (BuildModelUtil.isCoolPad()) {
            mCallRecordSetting.setEnabled(false);
            mCallRecordSetting.setSummary(R.string.call_record_setting_non_support_hint);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reading here rather than in onCreate picks up changes made while the user was on another
        // screen. A default of 1 treats a missing system setting as enabled.
        mSimpleMode.setChecked(ExtraSettings.System.isSimpleMode(mContext));
        mUseWordPhoto.setChecked(ContactPhotoUtils.useWordPhoto(mContext));
        mShowLocationEnable.setChecked(Settings.System.getInt(mContext.getContentResolver(),
                "enable_telocation", 1) == 1);
        mCallCardEnable.setChecked(Settings.System.getInt(mContext.getContentResolver(),
                "enable_callcard", 1) == 1);
        if (mTelocation != null) {
            // The summary combines two settings. For example, enable_telocation=1 and
            // auto_country_code=0 give the enabled text, a comma, then the manual country-code
            // text.
            String locationSummaryText = Settings.System.getInt(mContext.getContentResolver(),
                    "enable_telocation", 1) == 1 ? getString(R.string.telocation_enabled)
                    : getString(R.string.telocation_disabled);
            String countryCodeText = Settings.System.getInt(mContext.getContentResolver(), "auto_country_code", 0) == 1 ? getString(R.string.country_code_auto)
                    : getString(R.string.country_code_manual);
            mTelocation.setSummary(locationSummaryText + ", " + countryCodeText);
        }
        if(mDialPadTouchTone != null){
        	// -1 means no new summary, so the one already shown is kept. If dtmf_tone is not 1,
        	// the summary shows the off text. If dtmf_tone is 1 and dial_pad_touch_tone is missing
        	// (-1), it shows the normal text. A value of 0 shows the pad-tone-off text, and any
        	// other value, such as 2, leaves the summary as it is.
        	int summaryId = -1;
        	int dtmfTone = Settings.System.getInt(getActivity().getContentResolver(), "dtmf_tone", 1);
        	if(dtmfTone!=1){
        		summaryId = R.string.dialtacts_auto_ip_setting_off;
        	}else{
        		int dialPadTone=Settings.System.getInt(getActivity().getContentResolver(), "dial_pad_touch_tone",-1);
                switch(dialPadTone){
                	case -1:
                		summaryId = R.string.normal;
                		break;
                	case 0:
                		summaryId = R.string.dialtacts_pad_tone_off;
                		break;
                	default:
                		break;
                }
        	}
        	if(summaryId != -1){
        		mDialPadTouchTone.setSummary(summaryId);
        	}
        }
        if(mAutoIP != null){
            // The prefix key is built from the SIM id of slot 0, for example "autoip_prefix" plus
            // that id. If it is unset, PhoneNumberUtils supplies a default.
            IMiuiTelephonyManager telephonyManager = MiuiTelephonyManager.getInstance(getActivity());
            boolean autoIPEnabled = Settings.System.getInt(mContext.getContentResolver(),
                    "button_autoip", 0) != 0;
            if(!autoIPEnabled){
                mAutoIP.setSummary(R.string.dialtacts_auto_ip_setting_off);
            }else{
                String ip = ExtraSettings.System.getString(mContext.getContentResolver(), "autoip_prefix"+telephonyManager.getSimId(0), PhoneNumberUtils.getDefaultIpBySim(mContext));
                mAutoIP.setSummary(getString(R.string.dialtacts_auto_ip_setting_on, ip));
            }
            // The entry is enabled when either slot 0 or slot 1 reports an inserted SIM.
            mAutoIP.setEnabled(telephonyManager.isSimInserted(0) || telephonyManager.isSimInserted(1));
        }
        if(mRingtonePref!=null){
            // The default ringtone URI is turned into a display name, which is shown as the
            // entry's value text.
            Uri uri = RingtoneManagerCompat.getDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE);
            String ringtoneName = ResourceHelper.getResourceName(mContext, uri);
            mRingtonePref.setValue(ringtoneName);
        }
    }
 
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The key is compared against the constants. The entries that open other screens return
        // false after starting their activity.
        String key = preference.getKey();

        if (PREF_KEY_SIMPLE_MODE.equals(key)) {
            ExtraSettings.System.setSimpleMode(mContext, mSimpleMode.isChecked());
            return true;
        } else if (PREF_KEY_IMPORT_EXPORT.equals(key)) {
            Intent intent = new Intent(getActivity(), ImportAndExportActivity.class);
            // EXTRA_SHOW_FRAGMENT names the fragment class that the target PreferenceActivity
            // shows on start.
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, ImportAndExportFragment.class.getName());
            startActivity(intent);
            return false;
        } else if (PREF_KEY_WORD_PHOTO.equals(key)) {
            ContactPhotoUtils.setUseWordPhoto(mContext, mUseWordPhoto.isChecked());
            return true;
        } else if (PREF_KEY_CONTACTS_DISPLAY.equals(key)) {
            Intent intent = new Intent(getActivity(), ContactsPreferenceActivity.class);
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, DisplayOptionsFragment.class.getName());
            // The title is passed as a string resource id for the target activity to use for the
            // fragment it shows.
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_TITLE, R.string.menu_settings);
            startActivity(intent);
            return false;
        } else if (PREF_KEY_CONTACTS_MORE.equals(key)) {
            Intent intent = new Intent(getActivity(), ContactsPreferenceActivity.class);
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, MorePreferenceFragment.class.getName());
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_TITLE, R.string.settings_title_other);
            startActivity(intent);
            return false;
        }else if (PREF_KEY_DIAL_PAD_TOUCH_TONE.equals(key)){
            Intent intent = new Intent(getActivity(), ContactsPreferenceActivity.class);
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, DialPadSettingsFragment.class.getName());
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_TITLE, R.string.dialpad_touch_tone);
            startActivity(intent);
            return false;
        } else if (PREF_KEY_RINGTONES.equals(key)) {
            // This branch and the call-record branch have no return of their own and reach the
            // final return false.
            Intent i = new Intent(mContext, ThemeManagerMainActivity.class);
            i.putExtra("REQUEST_RESOURCE_TYPE", 256L);
            startActivity(i);
        } else if (PREF_KEY_CALL_RECORD_SETTING.equals(key)) {
            Intent intent = new Intent(getActivity(), CallRecordSetting.class);
            // An explicit component is combined with ACTION_MAIN for the call recording settings
            // screen.
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
        }
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Preferences are matched by reference to the cached fields. The Boolean casts rely on
        // each of these being a CheckBoxPreference.
        if (preference == mShowLocationEnable) {
            boolean enabled = (Boolean)newValue;
            // The values are stored as 1 or 0, matching the == 1 checks in onResume.
            Settings.System.putInt(mContext.getContentResolver(), "enable_telocation",
                    enabled ? 1 : 0);
        } else if (preference == mSimpleMode) {
            // Simple mode and word photo are stored through their helper classes, which onResume
            // reads back.
            ExtraSettings.System.setSimpleMode(mContext, (Boolean)newValue);
        } else if (preference == mUseWordPhoto) {
            ContactPhotoUtils.setUseWordPhoto(mContext, (Boolean)newValue);
        } else if (preference == mCallCardEnable) {
            boolean enabled = (Boolean)newValue;
            Settings.System.putInt(mContext.getContentResolver(), "enable_callcard",
                    enabled ? 1 : 0);
        }
        // Returning true accepts the change, so the checkbox updates and persists into the named
        // preferences file.
        return true;
    }
}
