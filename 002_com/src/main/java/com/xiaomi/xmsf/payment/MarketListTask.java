/*
 * Loads the account's market list and balance summary over a GET request and renders them into
 * MiliCenterActivity's views and preference screen. onSuccessResponse parses the reply straight
 * into the activity's fields (balance, endTime, pageIndex, loading, records). onSuccess later
 * reads those same fields to fill the count views and rebuild the record category, so the parse
 * must finish before the success hook renders. beforeRequest puts the screen in a loading state,
 * isAttached swaps the progress bar for the message text, and each failure hook writes its message
 * into that text view.
 */
package com.xiaomi.xmsf.payment;

import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MarketListTask extends ConnectionTask {
    /**
     * Activity whose views and fields this task reads and writes; every parsed value is stored on
     * it rather than on the task.
     */
    final MiliCenterActivity activity;

    public MarketListTask(MiliCenterActivity activity) {
        super(activity, activity.mSession);
        this.activity = activity;
    }

    @Override
    protected void beforeRequest() {
        // Loading state: the empty view, progress bar and balance view are shown, while the list,
        // action button, count views and message text stay hidden until a result arrives.
        this.activity.emptyView.setVisibility(View.VISIBLE);
        this.activity.mProgressBar.setVisibility(View.VISIBLE);
        this.activity.balanceView.setVisibility(View.VISIBLE);
        this.activity.emptyTextView.setVisibility(View.GONE);
        this.activity.rechargeCountView.setVisibility(View.GONE);
        this.activity.giftcardCountView.setVisibility(View.GONE);
        this.activity.payCountView.setVisibility(View.GONE);
        this.activity.button.setVisibility(View.GONE);
        this.activity.getListView().setVisibility(View.GONE);
    }

    @Override
    protected boolean isAttached() {
        // Returns false without touching any view once the activity is finishing; otherwise it
        // leaves the loading state by hiding the progress bar and showing the message text that
        // the failure hooks fill in.
        if (this.activity.isFinishing()) {
            return false;
        }
        this.activity.mProgressBar.setVisibility(View.GONE);
        this.activity.balanceView.setVisibility(View.GONE);
        this.activity.emptyTextView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    protected boolean retryOnNetworkError() {
        this.activity.emptyTextView.setText(R.string.network_error_description);
        return true;
    }

    @Override
    protected boolean retryOnServerError() {
        this.activity.emptyTextView.setText(R.string.server_error_description);
        return true;
    }

    @Override
    protected boolean retryOnAuthError() {
        this.activity.emptyTextView.setText(R.string.authentication_error_description);
        return true;
    }

    @Override
    protected boolean retryOnAccountChanged() {
        this.activity.emptyTextView.setText(R.string.account_changed_error_description);
        return true;
    }

    @Override
    protected boolean onFailure() {
        this.activity.emptyTextView.setText(R.string.purchase_error_description);
        return true;
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        // Error 1992 gets the caller-verification message and every other code falls back to the
        // server-error text; unlike the other failure hooks, this one returns false.
        if (errorCode == 1992) {
            this.activity.emptyTextView.setText(R.string.caller_verify_error_description);
        } else {
            this.activity.emptyTextView.setText(R.string.server_error_description);
        }
        return false;
    }

    @Override
    protected boolean onSuccess() {
        this.activity.getListView().setVisibility(View.VISIBLE);
        this.activity.emptyView.setVisibility(View.GONE);
        this.activity.button.setVisibility(View.VISIBLE);
        this.activity.rechargeCountView.setVisibility(View.VISIBLE);
        // The balance is formatted by PaymentUtils.formatAmount and tinted pink when loading is
        // set (the reply's status matched frozenStatus), or yellow otherwise; the same flag also
        // shows payCountView and disables the button.
        String countString = PaymentUtils.formatAmount(this.activity.balance);
        this.activity.rechargeCountView.setText(this.activity.getString(R.string.payment_balance, new Object[]{countString}));
        this.activity.rechargeCountView.setTextColor(this.activity.getResources().getColor(this.activity.loading ? R.color.time_pink : R.color.time_yellow));
        // endTime carries the parsed giftcardValue; the gift-card line appears only for a positive
        // value, so 0 or a negative value hides it.
        if (this.activity.endTime > 0) {
            countString = PaymentUtils.formatAmount(this.activity.endTime);
            this.activity.giftcardCountView.setText(this.activity.getString(R.string.payment_giftcard, new Object[]{countString}));
            this.activity.giftcardCountView.setVisibility(View.VISIBLE);
        } else {
            this.activity.giftcardCountView.setVisibility(View.GONE);
        }
        this.activity.giftcardCountView.setTextColor(this.activity.getResources().getColor(this.activity.loading ? R.color.time_pink : R.color.time_yellow));
        this.activity.payCountView.setVisibility(this.activity.loading ? View.VISIBLE : View.GONE);
        this.activity.button.setEnabled(!this.activity.loading);
        Preference preference;
        // pageIndex carries giftcardListSize; with 0 gift-card records the gift-card record entry
        // is removed from the my-record category, and a later positive count does not add it back
        // here.
        if (this.activity.pageIndex < 1) {
            preference = this.activity.findPreference(this.activity.giftcardRecordKey);
            if (preference != null) {
                ((PreferenceGroup) this.activity.findPreference(this.activity.myRecordCategoryKey)).removePreference(preference);
            }
        }
        PreferenceCategory category = (PreferenceCategory) this.activity.findPreference(this.activity.payRecordCategoryKey);
        // The category is cleared before entries are added, so repeated successful loads do not
        // stack duplicate rows; a null records list leaves it empty.
        category.removeAll();
        if (this.activity.records != null) {
            int count = this.activity.records.size();
            for (int i = 0; i < count; i++) {
                AppInfo2 info = (AppInfo2) this.activity.records.get(i);
                preference = new Preference(this.activity);
                preference.setTitle(info.mLabel);
                // Each row shows the market name as its title and stores the market id
                // (packageName) under serviceIdKey in its extras.
                preference.getExtras().putString(this.activity.serviceIdKey, info.packageName);
                category.addPreference(preference);
            }
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        String path = PaymentUtils.URL_MARKETS;
        PaymentConnection connection = new PaymentConnection(this.model, path);
        connection.setUseGet(true);
        return connection;
    }

    @Override
    protected NetworkError onSuccessResponse(JSONObject response) {
        // records is replaced before parsing, so if parsing fails partway it holds only the
        // markets already accepted, while the scalar fields may already be updated.
        this.activity.records = new ArrayList<>();
        try {
            // balance, giftcardValue, giftcardListSize and markets are required: getLong, getInt
            // and getJSONArray throw JSONException when a field is absent, and that becomes
            // SERVER_ERROR. status is optional.
            this.activity.balance = response.getLong("balance");
            this.activity.endTime = response.getLong("giftcardValue");
            this.activity.pageIndex = response.getInt("giftcardListSize");
            this.activity.loading = TextUtils.equals(this.activity.frozenStatus, response.optString("status"));
            JSONArray markets = response.getJSONArray("markets");
            for (int i = 0; i < markets.length(); i++) {
                AppInfo2 info = new AppInfo2();
                JSONObject market = markets.getJSONObject(i);
                info.mLabel = market.getString("name");
                info.packageName = market.getString("id");
                info.mIcon = market.getString("icon");
                // A market with an empty name or id aborts the whole parse as a server error; the
                // icon must be present but is not checked for emptiness.
                if (TextUtils.isEmpty(info.mLabel) || TextUtils.isEmpty(info.packageName)) {
                    return NetworkError.SERVER_ERROR;
                }
                this.activity.records.add(info);
            }
            return NetworkError.OK;
        } catch (JSONException e) {
            return NetworkError.SERVER_ERROR;
        }
    }
}
