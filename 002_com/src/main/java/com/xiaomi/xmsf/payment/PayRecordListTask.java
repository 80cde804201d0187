/*
 * Loads the user's payment records one page at a time. createConnection builds a trade-record
 * request with the date range, optional market filters and the page number. onSuccessResponse
 * parses the returned tradeList into OrderRecord items plus a display label, and onSuccess pushes
 * these into the activity's adapter and title. The parsed list is held in a field between the two
 * callbacks, so onSuccess relies on onSuccessResponse having filled it first.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordListTask extends PagedListTask {
    private ArrayList<OrderRecord> records;

    private String mLabel;

    final PayRecordActivity activity;

    protected PayRecordListTask(PayRecordActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected boolean onSuccess() {
        // A null or empty result shows the no-record message even on later pages, and the adapter
        // is left untouched.
        if (records == null || records.isEmpty()) {
            showError(R.string.mcm_message_no_payment_record);
        } else {
            // The first page replaces the adapter contents; later pages are appended.
            if (isFirstPage()) {
                activity.recordAdapter.setItems(records);
            } else {
                activity.recordAdapter.addItems(records, true);
            }
        }

        if (!TextUtils.isEmpty(mLabel)) {
            activity.setTitle(activity.getString(R.string.mcm_title_of_recent, mLabel));
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        PaymentConnection conn = new PaymentConnection(model,
                PaymentUtils.URL_RECORD_TRADE);

        RequestParams params = new RequestParams(conn);
        params.addParam("start", (startDate));
        params.addParam("end", (endDate));
        if(!TextUtils.isEmpty(activity.marketType)) {
            params.addParam("market", (activity.marketType));
        }

        if(!TextUtils.isEmpty(activity.marketVerify)) {
            params.addParam("verify", (activity.marketVerify));
        }

        params.addParam("pageNo",  ""+ pageNo);

        return conn;
    }

    @Override
    protected Connection.NetworkError onSuccessResponse(JSONObject response) {
        records = new ArrayList<OrderRecord>();
        try {
            JSONArray tradeList = response.getJSONArray("tradeList");

            for (int i = 0; i < tradeList.length(); ++i) {
                OrderRecord item = new OrderRecord();
                JSONObject obj = tradeList.getJSONObject(i);
                item.orderId = obj.getString("tradeId");
                item.verifyCode = obj.getString("orderDesc");
                item.expireTime = obj.getLong("orderFee");
                item.mTime = obj.getLong("payTime");

                // Any entry without an id or description fails the whole page as a server error,
                // and the items parsed so far are discarded.
                if (TextUtils.isEmpty(item.orderId) ||
                        TextUtils.isEmpty(item.verifyCode)) {
                    return Connection.NetworkError.SERVER_ERROR;
                }

                records.add(item);
            }
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        // optString yields an empty string when name is absent, so onSuccess then skips the title
        // update.
        mLabel = response.optString("name");

        return Connection.NetworkError.OK;
    }
}
