/*
 * Settings screen for automatic IP prefix dialing, where each preference change is written
 * straight to system settings. Turning the switch on needs a stored area code. With none, the
 * switch stays checked without writing the flag and the area code dialog opens through
 * simulatePreferenceClick. A later non-empty code applies the checkbox, while the dialog's
 * negative button, rewired to AreaCodeClickListener, rolls the switch back. onResume refreshes the
 * prefix rows by SIM count, the area code summary and the exception summary, read from the same
 * preference file as the exception screen.
 */
package com.android.contacts.preference;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListAdapter;

import ixtavex.android.app.AlertDialog;
import ixtavex.android.preference.BasePreferenceActivity;
import ixtavex.android.preference.EditTextPreference;

import com.miui.selterix.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;
import normerio.miui.provider.ExtraSettings;
import normerio.miui.telephony.PhoneNumberUtils;
import normerio.miui.telephony.PhoneNumberUtils.PhoneNumber;

public class MiuiAutoIpSetting extends BasePreferenceActivity
        implements Preference.OnPreferenceChangeListener {
    /**
     * These keys double as system setting names: this one, the zero prefix key and the local
     * numbers key are read and written as 1 or 0 ints.
     */
    static final String AUTOIP_SWITCH_KEY = "button_autoip";
    private static final String ADD_ZERO_PREFIX_SWITCH_KEY = "button_add_zero_prefix";
    private static final String TEXT_IP_PREFIX_KEY = "button_text_ip_prefix";
    private static final String TEXT_IP_PREFIX_MSIM_KEY = "button_text_ip_prefix_msim";
    private static final String TEXT_CURRENT_AREACODE_KEY = "button_text_current_areacode";
    private static final String AUTOIP_EXCEPTIONS = "button_autoip_exceptions";
    private static final String SUPPORT_LOCAL_NUMBERS_KEY = "button_auto_ip_support_local_numbers";

    /**
     * Package-private so AreaCodeClickListener can uncheck the switch and reset the area code
     * summary.
     */
    CheckBoxPreference mAutoIpEnable;
    EditTextPreference mTextCurrentAreaCode;
    private CheckBoxPreference mAddZeroPrefix;
    private EditTextPreference mTextIpPrefix;
    private Preference mTextIpPrefixMSim;

    private CheckBoxPreference mSupportLocalNumbers;
    private Preference mAutoIpExceptions;

    /**
     * Positive button of the missing area code alert; it reopens the area code dialog so a code
     * can be entered.
     */
    private class AreaCodeAlertListener implements DialogInterface.OnClickListener {
        final MiuiAutoIpSetting setting;

        AreaCodeAlertListener(MiuiAutoIpSetting setting) {
            this.setting = setting;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.setting.simulatePreferenceClick(this.setting.mTextCurrentAreaCode);
        }
    }

    /**
     * Persists each change and returns true in every branch, so the preference always keeps the
     * new value.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == mTextIpPrefix) {
            String prefix = (String) newValue;
            // An empty prefix falls back to the SIM default, which is then both stored and shown.
            if (TextUtils.isEmpty(prefix)) {
                prefix = PhoneNumberUtils.getDefaultIpBySim(this);
            }
            IMiuiTelephonyManager phone = MiuiTelephonyManager.getInstance(getApplicationContext());
            // Stored under the SIM id of slot 0, the same key updateTextIpPrefix reads for the
            // single-SIM row.
            Settings.System.putString(getContentResolver(),
                    "autoip_prefix" + phone.getSimId(0),
                    prefix);
            mTextIpPrefix.setSummary(getString(R.string.autoip_ip_prefix_summary, prefix));
        } else if (preference == mAutoIpEnable) {
            boolean enableIp = (Boolean) newValue;
            // Enabling without a stored area code holds the switch on but leaves the system flag
            // off; the area code dialog opens, and what happens there decides the flag.
            if (enableIp && TextUtils.isEmpty(ExtraSettings.System.getString(getContentResolver(),
                    "current_areacode", null))) {
                mAutoIpEnable.setChecked(true);
                simulatePreferenceClick(mTextCurrentAreaCode);
            } else {
                setIpEnabled(enableIp);
            }
        } else if (preference == mTextCurrentAreaCode) {
            String areaCode = (String) newValue;
            Settings.System.putString(getContentResolver(),
                    "current_areacode", areaCode);
            // Clearing the code prompts for a new one and turns the flag off, while the checkbox
            // keeps its state.
            if (TextUtils.isEmpty(areaCode)) {
                alertToInputCurrentAreaCode();
                setIpEnabled(false);
            } else {
                // A non-empty area code applies the checkbox state, completing a pending enable.
                mTextCurrentAreaCode.setSummary(getString(R.string.autoip_current_areacode, areaCode));
                setIpEnabled(mAutoIpEnable.isChecked());
            }
        } else if (preference == mAddZeroPrefix) {
            final boolean addZeroPrefix = (Boolean) newValue;
            // Stored as 1 or 0; onCreate reads it back with a default of 0.
            Settings.System.putInt(getContentResolver(),
                    ADD_ZERO_PREFIX_SWITCH_KEY, addZeroPrefix ? 1 : 0);
        } else if (preference == mSupportLocalNumbers) {
            final boolean enabled = (Boolean) newValue;
            Settings.System.putInt(getContentResolver(),
                    SUPPORT_LOCAL_NUMBERS_KEY, enabled ? 1 : 0);
        }

        return true;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {
        boolean processed = super.onPreferenceTreeClick(preferenceScreen, preference);

        if (preference == mTextCurrentAreaCode) {
            Dialog dialog = mTextCurrentAreaCode.getDialog();
            // Only an AlertDialog of this type has its button rewired; any other dialog keeps its
            // default handling.
            if (dialog instanceof AlertDialog) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                // Replacing the negative button's click listener sends a press only to
                // AreaCodeClickListener, which dismisses the dialog itself.
                Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                button.setOnClickListener(new AreaCodeClickListener(this, alertDialog));
            }
        }
        return processed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.miui_auto_ip_setting);

        mAutoIpEnable = (CheckBoxPreference) findPreference(AUTOIP_SWITCH_KEY);
        // The starting switch state comes from the system flag, not from the preference's own
        // stored value.
        mAutoIpEnable.setChecked(isIpEnabled());
        mAutoIpEnable.setOnPreferenceChangeListener(this);

        mTextIpPrefix = (EditTextPreference) findPreference(TEXT_IP_PREFIX_KEY);
        mTextIpPrefix.setOnPreferenceChangeListener(this);

        mTextIpPrefixMSim = (Preference) findPreference(TEXT_IP_PREFIX_MSIM_KEY);

        mTextCurrentAreaCode = (EditTextPreference) findPreference(TEXT_CURRENT_AREACODE_KEY);
        mTextCurrentAreaCode.setOnPreferenceChangeListener(this);

        mAddZeroPrefix = (CheckBoxPreference) findPreference(ADD_ZERO_PREFIX_SWITCH_KEY);
        boolean addZeroPrefix = Settings.System.getInt(getContentResolver(),
                ADD_ZERO_PREFIX_SWITCH_KEY, 0) != 0;
        mAddZeroPrefix.setChecked(addZeroPrefix);
        mAddZeroPrefix.setOnPreferenceChangeListener(this);

        mSupportLocalNumbers = (CheckBoxPreference) findPreference(SUPPORT_LOCAL_NUMBERS_KEY);
        boolean enabled = Settings.System.getInt(getContentResolver(),
                SUPPORT_LOCAL_NUMBERS_KEY, 0) != 0;
        mSupportLocalNumbers.setChecked(enabled);
        mSupportLocalNumbers.setOnPreferenceChangeListener(this);

        mAutoIpExceptions = (Preference) findPreference(AUTOIP_EXCEPTIONS);

        setActionBar(this);
    }

    /**
     * Shows the home button; onOptionsItemSelected handles a press by finishing.
     */
    public static void setActionBar(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Builds the same summary as the exception screen: up to three names from the shared store,
     * then a count string, or the default text when the store is empty.
     */
    public static String getSummary(Context context) {
        HashMap<String, Pair<String, String>> numbers = loadNumbers(context);
        if (numbers.size() != 0) {
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (Pair<String, String> pair : numbers.values()) {
                if (builder.length() != 0) {
                    builder.append(", ");
                }

                builder.append(pair.second);
                count++;
                if (count == 3) {
                    break;
                }
            }
            if (count == numbers.size()) {
                builder.append(context.getString(R.string.miui_auto_ip_exception_summary,
                        numbers.size()));
            } else {
                builder.append(context.getString(R.string.miui_auto_ip_exception_more_summary,
                        numbers.size()));
            }
            return builder.toString();
        }
        return context.getString(R.string.miui_auto_ip_exception_default_summary);
    }

    /**
     * Rekeys the raw number to name entries by normalized number and skips values that are not
     * Strings.
     */
    private static HashMap<String, Pair<String, String>> loadNumbers(Context context) {
        HashMap<String, Pair<String, String>> numbers = new HashMap<String, Pair<String, String>>();
        Map<String, ?> map = getSharedPreferences(context).getAll();
        for (Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue() instanceof String) {
                insertIntoNumbers(numbers,
                        new Pair<String, String>(entry.getKey(), (String) entry.getValue()));
            }
        }
        return numbers;
    }

    /**
     * A later entry with the same normalized number replaces the earlier one.
     */
    private static void insertIntoNumbers(HashMap<String, Pair<String, String>> numbers,
            Pair<String, String> entry) {
        PhoneNumber phoneNumber = PhoneNumber.parse(entry.first);
        final String normalizedNumber = phoneNumber.getNormalizedNumber(false, true);
        phoneNumber.recycle();
        numbers.put(normalizedNumber, entry);
    }

    /**
     * Uses the same file name as the exception screen, so both read one list.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(
                context.getPackageName() + "_preference_autoip_exceptions",
                Context.MODE_PRIVATE);
    }

    /**
     * Runs on every resume, so changes made elsewhere, such as on the exception screen, show when
     * the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateTextIpPrefix();

        String areaCode = ExtraSettings.System.getString(getContentResolver(),
                "current_areacode", null);
        // With no code the summary asks for one; otherwise the edit field is filled with the code
        // as well.
        if (TextUtils.isEmpty(areaCode)) {
            mTextCurrentAreaCode.setSummary(R.string.autoip_set_current_areacode);
        } else {
            mTextCurrentAreaCode.setText(areaCode);
            mTextCurrentAreaCode.setSummary(getString(R.string.autoip_current_areacode, areaCode));
        }

        mAutoIpExceptions.setSummary(getSummary(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed;

        if (item.getItemId() == android.R.id.home) {
            finish();
            processed = true;
        } else {
            processed = super.onOptionsItemSelected(item);
        }

        return processed;
    }

    /**
     * A title-only alert; its confirm button reopens the area code dialog.
     */
    private void alertToInputCurrentAreaCode() {
        new AlertDialog.Builder(this).setTitle(R.string.input_current_areacode)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setPositiveButton(R.string.confirm, new AreaCodeAlertListener(this))
                .show();
    }

    /**
     * Opens a preference as if it were tapped, by sending an item click for its list position.
     * When the list has as many child views as adapter items, the position is the preference
     * order; otherwise it is one more. For example, order 2 with 6 items but 5 children gives
     * position 3.
     */
    final void simulatePreferenceClick(Preference preference) {
        ListAdapter rootAdapter = getPreferenceScreen().getRootAdapter();
        int position = getListView().getChildCount() == rootAdapter.getCount() ?
                preference.getOrder() : preference.getOrder() + 1;
        getPreferenceScreen().onItemClick(getListView(), null, position,
                rootAdapter.getItemId(position));
    }

    /**
     * Counts inserted SIMs in slots 0 and 1. With none, both prefix rows are removed; with one,
     * the multi-SIM row is removed and the single row shows the stored prefix or the SIM default;
     * with two, only the multi-SIM row remains. This runs on each resume, and removing a row that
     * is already gone changes nothing.
     */
    private void updateTextIpPrefix() {
        int simCount = 0;
        IMiuiTelephonyManager phone = MiuiTelephonyManager.getInstance(getApplicationContext());
        simCount += phone.isSimInserted(0) ? 1 : 0;
        simCount += phone.isSimInserted(1) ? 1 : 0;
        switch (simCount) {
        case 0:
            removePreference(getPreferenceScreen(), mTextIpPrefix);
            removePreference(getPreferenceScreen(), mTextIpPrefixMSim);
            break;
        case 1: {
            removePreference(getPreferenceScreen(), mTextIpPrefixMSim);
            final String defaultIp = PhoneNumberUtils.getDefaultIpBySim(this);
            String prefix = ExtraSettings.System.getString(getContentResolver(),
                    "autoip_prefix" + phone.getSimId(0),
                    defaultIp);
            mTextIpPrefix.setText(prefix);
            // The default appears as a hint because an emptied field falls back to it in
            // onPreferenceChange.
            mTextIpPrefix.getEditText().setHint(defaultIp);
            mTextIpPrefix.setSummary(getString(R.string.autoip_ip_prefix_summary, prefix));
            break;
        }
        case 2:
            removePreference(getPreferenceScreen(), mTextIpPrefix);
            break;
        }
    }

    /**
     * Removes preference from preferenceGroup or, failing that, searches child groups depth first
     * and stops at the first removal. Returns false for a null preference or when no group holds
     * it.
     */
    public static boolean removePreference(PreferenceGroup preferenceGroup,
            Preference preference) {
        boolean removed = false;
        if (preference != null) {
            removed = preferenceGroup.removePreference(preference);
            if (!removed) {
                final int N = preferenceGroup.getPreferenceCount();
                for (int i = 0; i < N && !removed; i++) {
                    Preference child = preferenceGroup.getPreference(i);
                    removed = child instanceof PreferenceGroup
                            ? removePreference((PreferenceGroup) child, preference)
                            : removed;
                }
            }
        }
        return removed;
    }

    /**
     * The flag is an int in system settings, and an absent value counts as off.
     */
    private boolean isIpEnabled() {
        return Settings.System.getInt(getContentResolver(), AUTOIP_SWITCH_KEY, 0) != 0;
    }

    /**
     * Writes only the system flag; callers that need the checkbox changed update it themselves.
     */
    final void setIpEnabled(boolean enabled) {
        Settings.System.putInt(getContentResolver(), AUTOIP_SWITCH_KEY, enabled ? 1 : 0);
    }
}
