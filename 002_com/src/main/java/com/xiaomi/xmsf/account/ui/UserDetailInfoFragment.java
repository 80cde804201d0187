/*
 * Shows the account's email, phone, name, id and cloud storage usage as value preferences. The
 * values are read from AccountManager user data on each resume, and again when the
 * AccountStatusListener callbacks fire. While the fragment is resumed, a receiver built with this
 * fragment listens for the user-info and status-changed actions. Each resume also asks the task
 * and status services for new data. Without arguments or an account the host activity is finished,
 * and every later step checks mAccount first and is skipped.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.xmsf.account.MiCloudStatusService;
import com.xiaomi.xmsf.account.MiCloudTaskService;
import com.xiaomi.xmsf.account.data.MiCloudStatusInfo;
import com.xiaomi.xmsf.account.data.MiCloudStatusInfo.QuotaInfo;
import com.xiaomi.xmsf.account.activation.XiaomiAccountHelper;

import normerio.miui.preference.ValuePreference;

/**
 * Show detail information of Mi account, such as username, userid, etc.
 * 
 */
public class UserDetailInfoFragment extends PreferenceFragment implements AccountStatusListener {
	
	/**
	 * Set once from the "extra_account" argument; when it is null, updates and receiver
	 * registration and unregistration are all skipped.
	 */
	private Account mAccount;
	/**
	 * Built in onActivityCreated, before the first onResume uses it to register the receiver.
	 */
	private IntentFilter mIntentFilter;
	
	private ValuePreference usernamePreference;
	private ValuePreference userIdPreference;
	private ValuePreference emailPreference;
	private ValuePreference phonePreference;
	private ValuePreference spaceUsagePreference;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// Set before the preferences are inflated, so they bind to this named shared preferences
		// file and not the default one.
		getPreferenceManager().setSharedPreferencesName(
				"com.miui.selterix_account_preferences");
		View rootView = inflater.inflate(R.layout.user_detail_info_fragment,
				parent, false);

		addPreferencesFromResource(2131165253);

		// Each key must exist in the inflated preferences and be a ValuePreference, or the cast or
		// a later setValue call fails.
		emailPreference = (ValuePreference) findPreference("pref_micloud_useremail");
		phonePreference = (ValuePreference) findPreference("pref_micloud_userphone");
		usernamePreference = (ValuePreference) findPreference("pref_micloud_username");
		userIdPreference = (ValuePreference) findPreference("pref_micloud_userid");
		spaceUsagePreference = (ValuePreference) findPreference("pref_micloud_userspaceusage");
		// Marks the space usage row, which opens the status activity when clicked.
		spaceUsagePreference.setShowArrow(true);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.xiaomi.xmsf.action.XIAOMI_USER_INFO_CHANGED");
		mIntentFilter.addAction("com.xiaomi.xmsf.action.MICLOUD_STATUS_INFO_CHANGED");
		
		Bundle args = getArguments();
		// Finishing here leaves mAccount null, so onResume and onPause do nothing for this
		// fragment.
		if (args == null) {
            Log.w("UserDetailInfoFragment", "no extras");
			getActivity().finish();
		} else {
			mAccount = args.getParcelable("extra_account");
			if (mAccount == null) {
	            Log.w("UserDetailInfoFragment", "no Xiaomi account");
				getActivity().finish();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (mAccount != null) {
			// Registered only while resumed and paired with the unregister in onPause; both use
			// the same mAccount check, so registration and unregistration stay balanced.
			getActivity().registerReceiver(mReceiver, mIntentFilter);
			
			// Stored values are drawn at once, before the service requests below are issued.
			updateUserInfo();
			updateSpaceUsage();

			MiCloudTaskService.requestUserInfoQuery(getActivity());
			MiCloudStatusService.startInfoQuery(getActivity(), mAccount.name);
		}
	}
	
	@Override
	public void onPause() {
		if (mAccount != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
		
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		boolean result = false;
		
		// Only the space usage row is handled here; other rows fall through to the default
		// handling and its return value.
		if (preference == spaceUsagePreference) {
			Intent intent = new Intent(getActivity(), MiCloudStatusActivity.class);
			startActivity(intent);
			result = true;
		}
		else {
			result = super.onPreferenceTreeClick(preferenceScreen, preference);
		}
		
		return result;
	}
	
	/**
	 * Created when the field is initialized, so the same receiver instance is both registered and
	 * unregistered.
	 */
	private BroadcastReceiver mReceiver = new UserInfoChangeReceiver(this);
	
	@Override
	public void onUserInfoChanged() {
		updateUserInfo();
	}

	@Override
	public void onCloudStatusChanged() {
		updateSpaceUsage();
	}

	/**
	 * Blank or missing email, phone and name values show the no_value string instead; the user id
	 * row shows the account name.
	 */
	final void updateUserInfo() {
		if (mAccount != null) {
			AccountManager am = (AccountManager) getActivity().getSystemService(Context.ACCOUNT_SERVICE);
			String value = am.getUserData(mAccount, "acc_user_email");
			if (TextUtils.isEmpty(value))
				value = getString(R.string.no_value);
			emailPreference.setValue(value);
			value = am.getUserData(mAccount, "acc_user_phone");
			if (TextUtils.isEmpty(value))
				value = getString(R.string.no_value);
			phonePreference.setValue(value);
			value = am.getUserData(mAccount, "acc_user_name");
			if (TextUtils.isEmpty(value))
				value = getString(R.string.no_value);
			usernamePreference.setValue(value);
			userIdPreference.setValue(mAccount.name);
		}
	}
	
	/**
	 * Leaves the row unchanged when no quota string is stored or it yields no quota info;
	 * otherwise it shows the used and total sizes, each passed through formatFileSize.
	 */
	final void updateSpaceUsage() {
		if (mAccount != null) {
			AccountManager am = (AccountManager) getActivity().getSystemService(Context.ACCOUNT_SERVICE);
			String quotaString = am.getUserData(mAccount, "extra_micloud_status_info_quota");
			if (! TextUtils.isEmpty(quotaString)) {
				MiCloudStatusInfo statusInfo = new MiCloudStatusInfo(mAccount.name);
				statusInfo.parseQuotaString(quotaString);
				QuotaInfo quota = statusInfo.getQuotaInfo();
				if (quota != null) {
					spaceUsagePreference.setValue(
							XiaomiAccountHelper.formatFileSize(quota.getUsed()) +
							" / " +
							XiaomiAccountHelper.formatFileSize(quota.getTotal())
							);
				}
			}
		}
	}
}
