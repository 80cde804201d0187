package com.miui.antispam.firewall;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.miui.selterix.R;

import miui.preference.RadioButtonPreference;
import miui.preference.RadioButtonPreferenceCategory;
import miui.provider.FirewallWhitelist;
import miui.provider.QuietMode;

/**
 * The VIP calls of quiet mode: which callers still ring (QuietMode's VIP list choice), and, for the
 * first choice, the custom list of numbers kept in the whitelist, each with a delete button.
 */
public class FirewallPrefs extends PreferenceFragment {
    final VipCallSettings mActivity;
    Context preferenceContext;
    Cursor mCursor;
    PreferenceGroup customListGroup;
    final OnItemClickListener preferenceListener = new VipDeleteClickListener(this);
    private RadioButtonPreferenceCategory optionGroup;
    private final ContentObserver whitelistObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (QuietMode.getVipListForQm(mActivity) == 0) {
                onFirstOptionSelected();
            }
        }
    };

    public FirewallPrefs(VipCallSettings activity) {
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceContext = getActivity();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(preferenceContext);
        setPreferenceScreen(screen);
        optionGroup = new RadioButtonPreferenceCategory(preferenceContext, null);
        optionGroup.setTitle(R.string.qm_vip_calls);
        screen.addPreference(optionGroup);
        String[] options = getResources().getStringArray(R.array.vip_list_options);
        RadioOptionClickListener listener = new RadioOptionClickListener(this, options);
        for (String option : options) {
            RadioButtonPreference preference = new RadioButtonPreference(preferenceContext);
            preference.setTitle(option);
            preference.setOnPreferenceClickListener(listener);
            optionGroup.addPreference(preference);
        }
        customListGroup = new PreferenceCategory(preferenceContext);
        customListGroup.setTitle(R.string.vip_custom_list);
        int selected = QuietMode.getVipListForQm(mActivity);
        if (selected >= 0 && selected < options.length) {
            optionGroup.selectPreferenceAt(selected);
        }
        if (selected == 0) {
            onFirstOptionSelected();
        }
        mActivity.getContentResolver().registerContentObserver(FirewallWhitelist.CONTENT_URI, true, whitelistObserver);
    }

    @Override
    public void onDestroy() {
        mActivity.getContentResolver().unregisterContentObserver(whitelistObserver);
        if (mCursor != null) {
            mCursor.close();
        }
        super.onDestroy();
    }

    /** The custom list: shown, and filled anew from the whitelist. */
    void onFirstOptionSelected() {
        if (getPreferenceScreen().findPreference("vip_custom_list") == null) {
            customListGroup.setKey("vip_custom_list");
            getPreferenceScreen().addPreference(customListGroup);
        }
        customListGroup.removeAll();
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = mActivity.getContentResolver().query(FirewallWhitelist.CONTENT_URI,
                new String[] {"_id", "number"}, null, null, null);
        if (mCursor != null) {
            new UpdateCustomListTask(this).execute();
        }
    }

    /** Any other choice: the custom list is hidden. */
    void onOtherOptionSelected() {
        getPreferenceScreen().removePreference(customListGroup);
    }
}
