/*
 * Fetches one page of charge records for RechargeRecordActivity and fills its adapter.
 * createConnection sends the date range, page number and optional market and verify values.
 * onSuccessResponse parses chargeList into OrderInfo objects. onSuccess replaces the adapter's
 * items on page 1 and appends them on later pages.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordTask extends PagedListTask {
    final RechargeRecordActivity recordActivity;
    private ArrayList<OrderInfo> records;

    protected RechargeRecordTask(RechargeRecordActivity activity) {
        super(activity);
        this.recordActivity = activity;
    }

    @Override
    protected boolean onSuccess() {
        // An empty page shows the empty-record message, which PagedListTask's showError makes
        // visible only on page 1; a later empty page leaves the list as it is.
        if (this.records == null || this.records.isEmpty()) {
            showError(R.string.payment_recharge_record_empty);
        } else if (isFirstPage()) {
            this.recordActivity.adapter.setItems(this.records);
        } else {
            this.recordActivity.adapter.addItems(this.records, true);
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        PaymentConnection connection = new PaymentConnection(this.model, PaymentUtils.URL_RECORD_RECHARGE);
        RequestParams params = new RequestParams(connection);
        params.addParam("start", this.startDate);
        params.addParam("end", this.endDate);
        // pageNo goes out as a decimal string; market and verify are sent only when the activity
        // holds non-empty values.
        params.addParam("pageNo", this.pageNo + "");
        if (!TextUtils.isEmpty(this.recordActivity.marketType)) {
            params.addParam("market", this.recordActivity.marketType);
        }
        if (!TextUtils.isEmpty(this.recordActivity.verifyCode)) {
            params.addParam("verify", this.recordActivity.verifyCode);
        }
        return connection;
    }

    @Override
    protected NetworkError onSuccessResponse(JSONObject object) {
        // The list is rebuilt on every response, so records from a previous page never carry over.
        this.records = new ArrayList<>();
        try {
            JSONArray array = object.getJSONArray("chargeList");
            int len = array.length();
            for (int i = 0; i < len; i++) {
                OrderInfo order = new OrderInfo();
                JSONObject json = array.getJSONObject(i);
                // chargeTypeDesc is kept in payUrl, chargeFee in expireTime and chargeTime in
                // mTime, and ChargeRecordAdapter reads those fields.
                order.orderId = json.getString("chargeOrderId");
                order.mType = json.getString("chargeType");
                order.payUrl = json.getString("chargeTypeDesc");
                order.expireTime = json.getLong("chargeFee");
                order.mTime = json.getLong("chargeTime");
                // One entry with an empty ID, type or description fails the whole page as a server
                // error; an empty array returns OK with no records.
                if (TextUtils.isEmpty(order.orderId) || TextUtils.isEmpty(order.mType) || TextUtils.isEmpty(order.payUrl)) {
                    return NetworkError.SERVER_ERROR;
                }
                this.records.add(order);
            }
            return NetworkError.OK;
        } catch (JSONException e) {
            return NetworkError.SERVER_ERROR;
        }
    }
}
