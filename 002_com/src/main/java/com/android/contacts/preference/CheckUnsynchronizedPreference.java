/*
 * A list preference that lets the user pick one of three check frequencies, stored as an int (1, 2
 * or 3) in the contacts shared preferences under a fixed key instead of the preference's own
 * storage. prepare fills the labels and values and selects the stored int as the current value.
 * persistString intercepts each write, parses it and stores it only when it differs. getSummary
 * maps the stored int back to its label, so the summary always shows what is stored.
 */
package com.android.contacts.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import ixtavex.android.preference.ListPreference;

import com.miui.selterix.R;

public final class CheckUnsynchronizedPreference extends ListPreference {
    private SharedPreferences mSharedPreferences;
    private Context mContext;

    public CheckUnsynchronizedPreference(Context context) {
        super(context);
        prepare();
    }

    public CheckUnsynchronizedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepare();
    }

    /**
     * Both constructors call this, so the labels, values and current selection are set however the
     * preference is inflated. Labels and values pair up by index: the first label goes with "1".
     */
    private void prepare() {
        mContext = getContext();
        mSharedPreferences = ContactPreferenceManager.getContactSharedPreferences(mContext);
        setEntries(new String[] {
                mContext.getString(R.string.check_unsynchronized_once_launch),
                mContext.getString(R.string.check_unsynchronized_every_day),
                mContext.getString(R.string.check_unsynchronized_every_month) });
        setEntryValues(new String[] { String.valueOf(1),
                String.valueOf(2),
                String.valueOf(3) });
        // The stored int, or 1 when the key is absent, becomes the selected entry.
        setValue(String.valueOf(getCheckFrequency()));
    }

    @Override
    protected boolean shouldPersist() {
        // manually persist value.
        return false;
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = null;
        // Any stored value outside 1–3 falls through the switch and yields a null summary.
        switch (getCheckFrequency()) {
        case 1:
            summary = mContext.getString(R.string.check_unsynchronized_once_launch);
            break;
        case 2:
            summary = mContext.getString(R.string.check_unsynchronized_every_day);
            break;
        case 3:
            summary = mContext.getString(R.string.check_unsynchronized_every_month);
            break;
        }
        return summary;
    }

    @Override
    protected boolean persistString(String newValue) {
        // The value always comes from the entry values "1" to "3", so parseInt sees a numeric
        // string; choosing "2" stores 2.
        int value = Integer.parseInt(newValue);
        if (value != getCheckFrequency()) {
            setCheckFrequency(value);
            // The listeners are notified only on a real change, so picking the current entry again
            // does nothing.
            notifyChanged();
        }
        return true;
    }

    public int getCheckFrequency() {
        return mSharedPreferences.getInt("android.contacts.CHECK_UNSYNCHRONIZED_ACCOUNTS", 1);
    }

    public void setCheckFrequency(int freq) {
        // commit writes synchronously, so a following getCheckFrequency sees the new value.
        mSharedPreferences.edit()
                .putInt("android.contacts.CHECK_UNSYNCHRONIZED_ACCOUNTS", freq).commit();
    }
}
