/*
 * Runs an exchange-code request off the main thread and turns the server's JSON reply into state
 * changes on the owning detail fragment, plus an alert dialog. The check flag picks one of two
 * modes. With check set, the task validates a code and copies the returned module id and universal
 * flag into the fragment. Without it, the task redeems the code for the fragment's current
 * resource, toggles the loading state around the request, marks the product bought and reports the
 * exchange source to analytics. doInBackground fetches the raw reply and onResourceTaskPostExecute
 * interprets it; the two share only the fragment's fields.
 */
package miui.mihome.resourcebrowser.activity;

import android.text.TextUtils;
import android.util.Log;

import ixtavex.android.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import miui.mihome.resourcebrowser.controller.online.CloudRequestUtils;
import miui.mihome.resourcebrowser.controller.online.OnlineUrlFactory;
import miui.mihome.resourcebrowser.controller.online.NetworkHelper;
import miui.mihome.resourcebrowser.util.AnalyticsUtils;

import org.json.JSONObject;

public class ExchangeTask extends ResourceDetailTask<Void, Void, String> {
	final OnlineResourceDetailFragment detailFragment;
	/**
	 * Selects validation mode (true) or redemption mode (false) for both the request URL and the
	 * reply handling.
	 */
	private boolean check;

	public ExchangeTask(OnlineResourceDetailFragment detailFragment,
			boolean check, String exchangeCode) {
		super(detailFragment, exchangeCode);
		this.detailFragment = detailFragment;
		this.check = check;
	}

	/**
	 * Returns the raw reply body, or null when the fragment's exchange code is empty or the fetch
	 * or read throws; errors are only printed, so the caller just sees null.
	 */
	protected String doInBackground(Void... arg0) {

		String s = null;
		boolean b = TextUtils.isEmpty(this.detailFragment.mExchangeCode);

		try {
			if (!b) {
				// Validation sends only the code; redemption also sends the current resource's
				// online id.
				s = CloudRequestUtils.readStreamToString(NetworkHelper.fetch(this.check ? OnlineUrlFactory
						.getActivationUrl(this.detailFragment.mExchangeCode)
						: OnlineUrlFactory
								.getModuleCodeUrl(
										this.detailFragment.mExchangeCode,
										this.detailFragment.mResource.getOnlineId())));
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return s;
	}

	protected void onResourceTaskPreExecute() {
		// Only redemption mode shows a loading state, and the post-execute step clears it under
		// the same condition.
		if (!check) {
			this.detailFragment.mOperationHandler.updateLoadingState(0, null);
		}
	}

	protected void onResourceTaskPostExecute(String result) {

		int apiCode = -1;
		boolean finish = false;
		String onlineId = null, serverToast = null, toastMessage = null;
		boolean universalCode = false;

		if (!check) {
			this.detailFragment.mOperationHandler.updateLoadingState(-1, null);
		}

		// If the reply is null or not valid JSON, apiCode stays -1 and the data fields keep their
		// null/false defaults; if apiData is missing or not an object, apiCode is already set but
		// the data fields still keep their defaults.
		try {
			JSONObject jsonObject1 = new JSONObject(result);
			apiCode = jsonObject1.getInt("apiCode");
			JSONObject jsonObject2 = (JSONObject) jsonObject1.get("apiData");
			onlineId = jsonObject2.optString("moduleId", null);
			universalCode = jsonObject2.optBoolean("everything", false);
			serverToast = jsonObject2.optString("serverToast", null);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// In redemption mode the reply's module id and universal flag are replaced by what the
		// fragment already holds, so the log shows the fragment's values and the write-back below
		// does not run.
		if (!check) {
			onlineId = this.detailFragment.mResource.getOnlineId();
			universalCode = this.detailFragment.mIsUniversalCode;
		}
		Log.i("Theme-SelteRix", "Exchange task: check = " + check + " responseCode = " + apiCode + " onlineId = " + onlineId + " univerCode=" + universalCode);
		// finish is handed to the dialog button's listener; it is set for codes 1001, 1004 and
		// 9999, for the empty-code fallback, and for a universal validation code with no
		// originating resource id.
		if (apiCode == 0) {
			if (!check) {
				reportExchangeFrom();
				toastMessage = this.detailFragment.getString(2131493919);
				this.detailFragment.mResource.setProductBought(true);
				this.detailFragment.mOperationHandler
						.onDownloadEventPerformed();
			} else if (universalCode) {
				toastMessage = this.detailFragment
						.getString(2131493910);
				onlineId = this.detailFragment.mFromResourceOnlineId;
				if (onlineId == null) {
					finish = true;
					toastMessage = this.detailFragment.getString(2131493911);
				}
			}
		} else if (apiCode == 1001) {
			toastMessage = this.detailFragment
					.getString(2131493914);
			finish = true;
		} else if (apiCode == 1002) {
			toastMessage = this.detailFragment
					.getString(2131493915);
		} else if (apiCode == 1003) {
			toastMessage = this.detailFragment
					.getString(2131493916);
		} else if (apiCode == 1004) {
			toastMessage = this.detailFragment
					.getString(2131493917);
			finish = true;
		} else if (apiCode == 1005) {
			toastMessage = this.detailFragment
					.getString(2131493918);
		} else if (apiCode == 9999) {
			// Text supplied by the server wins over the local string.
			if (!TextUtils.isEmpty(serverToast))
				toastMessage = serverToast;
			else
				toastMessage = this.detailFragment
					.getString(2131493926);
			
			finish = true;
		} else if (TextUtils.isEmpty(this.detailFragment.mExchangeCode)) {
			toastMessage = this.detailFragment
					.getString(2131493914);
			finish = true;
		} else if (this.check) {
			onlineId = null;
		}
		// Validation mode always writes the outcome back, even on failure; setExchangeState and
		// changeCurrentResource are skipped only when finish is set.
		if (this.check) {
			this.detailFragment.mResource.setOnlineId(onlineId);
			this.detailFragment.mIsUniversalCode = universalCode;
			if (!finish) {
				this.detailFragment.mOperationHandler
						.setExchangeState(apiCode == 0);
                this.detailFragment.changeCurrentResource();
			}
		}
		// No message means no dialog, e.g. a successful validation of a non-universal code.
		if (TextUtils.isEmpty(toastMessage))
			return;

		new AlertDialog.Builder(this.detailFragment.mDetailActivity).setTitle(
				2131493928).setMessage(toastMessage)
				.setIconAttribute(android.R.attr.alertDialogIcon).setPositiveButton(
				2131493927,
				new FinishOnClickListener2(this, finish)).show();
	}

	/**
	 * Classifies where the redemption started: with no source resource id it is the list or a URL
	 * depending on mFromExchangeActivity; otherwise it is the same or another detail page
	 * depending on whether the source id equals the current resource's id.
	 */
	private void reportExchangeFrom() {
		String fromType = null;
		if (TextUtils.isEmpty(this.detailFragment.mFromResourceOnlineId)) {
			if (this.detailFragment.mFromExchangeActivity)
				fromType = "exchange_from_type_list";
			else
				fromType = "exchange_from_type_url";
		} else if (TextUtils.equals(
				this.detailFragment.mFromResourceOnlineId,
				this.detailFragment.mResource.getOnlineId()))
			fromType = "exchange_from_type_same_detail";
		else {
			fromType = "exchange_from_type_other_detail";
		}
		Map params = new HashMap();
		params.put("exchange_from_type", fromType);
		AnalyticsUtils.trackEvent(this.detailFragment.mDetailActivity,
				"exchange", params);
	}
}
