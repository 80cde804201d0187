/*
 * Loads the Mili account summary and market list for MiliCenterActivity as a ConnectionTask,
 * writing directly into the activity's views and fields. beforeRequest swaps the content for the
 * progress state. onSuccessResponse parses the JSON reply into the activity's balance, gift card
 * value, pending count, frozen flag and records, and onSuccess renders those same fields and
 * rebuilds the pay record list. Each error hook only picks the message for the activity's error
 * text, which isAttached makes visible in place of the progress bar.
 */
package com.xiaomi.xmsf.payment;

import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.text.TextUtils;
import android.view.View;

import ixtavex.android.preference.Preference;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MiliCenterLoader extends ConnectionTask {
	final MiliCenterActivity activity;
	
	public MiliCenterLoader(MiliCenterActivity activity) {
		super(activity, activity.paymentSession);
		this.activity = activity;
	}

	@Override
	protected void beforeRequest() {
		// The empty view stays visible with the progress bar and text, and every content view is
		// hidden until a response is handled.
		activity.emptyView.setVisibility(View.VISIBLE);
		activity.mProgressBar.setVisibility(View.VISIBLE);
		activity.progressText.setVisibility(View.VISIBLE);
		activity.errorText.setVisibility(View.GONE);
		activity.balanceText.setVisibility(View.GONE);
		activity.giftcardValueText.setVisibility(View.GONE);
		activity.frozenText.setVisibility(View.GONE);
		activity.rechargeButton.setVisibility(View.GONE);
		activity.getListView().setVisibility(View.GONE);
	}

	@Override
	protected boolean isAttached() {
		// Besides reporting whether the activity is still alive, this hides the progress views and
		// shows the error text. When the activity is finishing, nothing is touched and false is
		// returned.
		if (!activity.isFinishing()) {
			activity.mProgressBar.setVisibility(View.GONE);
			activity.progressText.setVisibility(View.GONE);
			activity.errorText.setVisibility(View.VISIBLE);
			return true;
		}
		

		return false;
	}

	@Override
	protected boolean retryOnNetworkError() {
		activity.errorText.setText(R.string.error_network_summary);
		return true;
	}

	@Override
	protected boolean retryOnServerError() {
		activity.errorText.setText(R.string.error_server_summary);
		return true;
	}

	@Override
	protected boolean retryOnAuthError() {
		activity.errorText.setText(R.string.error_auth_summary);
		return true;
	}

	@Override
	protected boolean retryOnAccountChanged() {
		activity.errorText.setText(R.string.error_account_changed_summary);
		return true;
	}

	@Override
	protected boolean onFailure() {
		activity.errorText.setText(R.string.error_common_summary);
		return true;
	}

	@Override
	protected boolean onErrorCode(int errorCode) {
		// account not verified
		if (errorCode == 1992) {
			activity.errorText.setText(R.string.error_verify_summary);
		} else {
			activity.errorText.setText(R.string.error_server_summary);
		}
		// Unlike the other failure hooks, this returns false. Any code other than 1992 shows the
		// server error summary.
		return false;
	}

	@Override
	protected boolean onSuccess() {
		activity.getListView().setVisibility(View.VISIBLE);
		activity.emptyView.setVisibility(View.GONE);
		activity.rechargeButton.setVisibility(View.VISIBLE);
		activity.balanceText.setVisibility(View.VISIBLE);
		String moneyAmount = PaymentUtils.formatAmount(activity.balance);
		activity.balanceText.setText(activity.getString(R.string.balance, moneyAmount));
		// A frozen account (loaded true) greys the balance and gift card texts, shows the frozen
		// notice and disables recharging.
		activity.balanceText.setTextColor(activity.getResources().getColor(activity.loaded ? R.color.text_color_gray : R.color.text_color_black));
		// The gift card line appears only for a positive value.
		if (activity.giftcardValue > 0) {
			String giftcardAmount = PaymentUtils.formatAmount(activity.giftcardValue);
			activity.giftcardValueText.setText(activity.getString(R.string.giftcard_value, giftcardAmount));
			activity.giftcardValueText.setVisibility(View.VISIBLE);
		} else {
			activity.giftcardValueText.setVisibility(View.GONE);
		}
		activity.giftcardValueText.setTextColor(activity.getResources().getColor(activity.loaded ? R.color.text_color_gray : R.color.text_color_black));
		activity.frozenText.setVisibility(activity.loaded ? View.VISIBLE : View.GONE);
		activity.rechargeButton.setEnabled(!activity.loaded);
		// With fewer than one pending gift card entry, the gift card record preference is removed
		// from its category if it is still there.
		if (activity.pendingRequests < 1) {
			Preference preference = (Preference)activity.findPreference(activity.giftcardRecordKey);
			if (preference != null) {
				PreferenceGroup group = (PreferenceGroup)activity.findPreference(activity.myMiliRecordCategoryKey);
				group.removePreference(preference);
			}
		}
		
		PreferenceCategory category = (PreferenceCategory)activity.findPreference(activity.payRecordCategoryKey);
		// The category is cleared first so that repeated loads do not duplicate entries. Each
		// record becomes a preference whose extras hold its package name under serviceIdKey.
		category.removeAll();
		if (activity.records != null) {
			for (int i = 0, size = activity.records.size(); i < size; i++) {
				AppInfo2 record = activity.records.get(i);
				Preference preference = new Preference(activity);
				preference.setTitle(record.mLabel);
				preference.getExtras().putString(activity.serviceIdKey, record.packageName);
				category.addPreference(preference);
			}
		}
		return true;
	}

	@Override
	protected Connection createConnection() {
		// Built on the inherited model and marked as needing login.
		PaymentConnection request = new PaymentConnection(model, PaymentUtils.URL_MARKETS);
		request.setNeedLogin(true);
		return request;
	}

	@Override
	protected NetworkError onSuccessResponse(JSONObject object) {
		// Records are replaced before parsing starts, so a reply that fails partway leaves a
		// partial list while returning SERVER_ERROR.
		activity.records = new ArrayList<AppInfo2>();
		try {
			// The keys balance, giftcardValue, giftcardListSize and markets are required; a
			// missing one throws JSONException and yields SERVER_ERROR. A missing status becomes
			// an empty string.
			activity.balance = object.getLong("balance");
			activity.giftcardValue = object.getLong("giftcardValue");
			activity.pendingRequests = object.getInt("giftcardListSize");
			String status = object.optString("status");
			// loaded is true only when status equals the activity's frozenState.
			activity.loaded = TextUtils.equals(activity.frozenState, status);
			
			JSONArray array = object.getJSONArray("markets");
			for (int i = 0; i< array.length(); i++) {
				AppInfo2 record = new AppInfo2();
				JSONObject item = array.getJSONObject(i);
				// Every market needs name, id and icon keys. An empty name or id fails the whole
				// response.
				record.mLabel = item.getString("name");
				record.packageName = item.getString("id");
				record.mIcon = item.getString("icon");
				if (TextUtils.isEmpty(record.mLabel) || TextUtils.isEmpty(record.packageName)) {
					return NetworkError.SERVER_ERROR;
				}
				activity.records.add(record);
			}
		} catch (JSONException e) {
			return NetworkError.SERVER_ERROR;
		}
		return NetworkError.OK;
	}
}
