/*
 * Shows the cloud setup screen: it inflates the layout, swaps in other instructions when
 * Build.IS_CM_CUSTOMIZATION is set, reports whether CloudManager accepts the SIM, and sends both
 * buttons to activities started with request code 1. The host activity is finished once either
 * started activity returns RESULT_OK. It is also finished whenever the fragment resumes while
 * ExtraAccountManager reports a Xiaomi account, so the screen does not stay up after an account
 * exists.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import normerio.miui.accounts.ExtraAccountManager;
import normerio.miui.net.CloudManager;
import normerio.miui.os.Build;

public class CloudSetupFragment extends PreferenceFragment implements View.OnClickListener {
	private Button introButton;
	private Button enableSyncButton;
	private TextView simStatusText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_cloud_setup_fragment, container, false);
		enableSyncButton = (Button) view.findViewById(R.id.enable_cloud_backup);
		introButton = (Button) view.findViewById(R.id.cloud_setup_button);
		simStatusText = (TextView) view.findViewById(R.id.sim_status);

		if (Build.IS_CM_CUSTOMIZATION) {
			TextView instructionsText = (TextView) view.findViewById(R.id.instructions);
			instructionsText.setText(R.string.instructions_cm);
		}

		enableSyncButton.setOnClickListener(this);
		introButton.setOnClickListener(this);

		// Initialize sim status
		int simStatusTextId = CloudManager.isSimSupported(getActivity())
				? R.string.sim_status_ok : R.string.sim_status_fail;
		simStatusText.setText(simStatusTextId);

		return view;
	}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		// Views are compared by identity with the buttons kept from onCreateView; the sync button
		// opens WelcomeActivity with extras asking it to show detail and turn sync on
		// automatically.
		if (enableSyncButton == v) {
			Intent intent = new Intent(activity, WelcomeActivity.class);
			intent.putExtra("show_detail", true);
			intent.putExtra("extra_auto_enable_sync", true);
			startActivityForResult(intent, 1);
		} else if (introButton == v) {
			startActivityForResult(new Intent(activity, MiCloudIntroductionActivity.class), 1);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK closes the activity; a cancelled result leaves the
		// screen in place.
		if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
			getActivity().finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Account account = ExtraAccountManager.getXiaomiAccount(getActivity());
		if (account != null) {
			getActivity().finish();
		}
	}
}
