/*
 * Shows one lockscreen setting as a checkbox and stores it in the settings' config store as "1" or
 * "0" under this preference's id.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

class LockscreenConfigPreference extends ConfigPreference {
	final LockscreenConfigSettings settings;

	LockscreenConfigPreference(LockscreenConfigSettings settings) {
		super(settings);
		this.settings = settings;
	}

	@Override
	protected Preference createPreference(Context context) {
		return new CheckBoxPreference(context);
	}

	/**
	 * Only the exact string "1" checks the box; anything else, null included, leaves it unchecked.
	 */
	@Override
	protected void setValue(String value) {
		((CheckBoxPreference) preference).setChecked("1".equals(value));
	}

	/**
	 * Any value other than a Boolean or a String saves "0", and the change is always accepted.
	 */
	@Override
	public boolean onPreferenceChange(Object newValue) {
		boolean checked = false;
		if (newValue instanceof Boolean) {
			checked = (Boolean) newValue;
		} else if (newValue instanceof String) {
			checked = "1".equals((String) newValue);
		}
		settings.configStore.putValue(mId, checked ? "1" : "0");
		return true;
	}
}
