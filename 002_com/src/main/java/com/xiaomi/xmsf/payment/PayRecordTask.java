/*
 * Loads one page of the user's trade records for PayRecordActivity. createConnection sends the
 * range, the page number and the activity's optional market and verify values. onSuccessResponse
 * parses tradeList into OrderRecord objects plus the optional name label. onSuccess then replaces
 * or extends the adapter's items and retitles the screen. Paging state such as rangeStart,
 * rangeEnd and pageNumber comes from ListLoadCallback.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.Connection.NetworkError;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordTask extends ListLoadCallback {
    private String mLabel;
    final PayRecordActivity payRecordActivity;
    private ArrayList<OrderRecord> trades;

    protected PayRecordTask(PayRecordActivity payRecordActivity) {
        super(payRecordActivity);
        this.payRecordActivity = payRecordActivity;
    }

    @Override
    protected boolean onSuccess() {
        // A null or empty list leaves the adapter untouched and shows the empty message, whichever
        // page was requested.
        if (this.trades != null && !this.trades.isEmpty()) {
            // The first page replaces the adapter contents so a reload does not stack old rows;
            // later pages append.
            if (isFirstPage()) {
                this.payRecordActivity.adapter.setItems(this.trades);
            } else {
                this.payRecordActivity.adapter.addItems(this.trades, true);
            }
        } else {
            showError(R.string.pay_record_empty);
        }
        if (!TextUtils.isEmpty(this.mLabel)) {
            this.payRecordActivity.setTitle(this.payRecordActivity.getString(R.string.title_pay_record, new Object[]{this.mLabel}));
        }
        return true;
    }

    @Override
    protected Connection createConnection() {
        PaymentConnection paymentRequest = new PaymentConnection(this.model, PaymentUtils.URL_RECORD_TRADE);
        RequestParams params = new RequestParams(paymentRequest);
        params.addParam("start", this.rangeStart);
        params.addParam("end", this.rangeEnd);
        if (!TextUtils.isEmpty(this.payRecordActivity.marketType)) {
            params.addParam("market", this.payRecordActivity.marketType);
        }
        if (!TextUtils.isEmpty(this.payRecordActivity.marketVerify)) {
            params.addParam("verify", this.payRecordActivity.marketVerify);
        }
        params.addParam("pageNo", this.pageNumber + "");
        return paymentRequest;
    }

    @Override
    protected NetworkError onSuccessResponse(JSONObject json) {
        // A fresh list is made for each response, so trades from an earlier page are never carried
        // into this one.
        this.trades = new ArrayList<>();
        try {
            JSONArray tradeList = json.getJSONArray("tradeList");
            for (int i = 0; i < tradeList.length(); i++) {
                OrderRecord tradeRecord = new OrderRecord();
                JSONObject item = tradeList.getJSONObject(i);
                tradeRecord.orderId = item.getString("tradeId");
                tradeRecord.verifyCode = item.getString("orderDesc");
                tradeRecord.expireTime = item.getLong("orderFee");
                tradeRecord.mTime = item.getLong("payTime");
                // One entry without tradeId or orderDesc rejects the whole page as a server error.
                // Any missing key, or a non-numeric orderFee or payTime, does the same through
                // JSONException.
                if (TextUtils.isEmpty(tradeRecord.orderId) || TextUtils.isEmpty(tradeRecord.verifyCode)) {
                    return NetworkError.SERVER_ERROR;
                }
                this.trades.add(tradeRecord);
            }
            // name is optional; optString yields an empty string when it is absent, which skips
            // the retitle in onSuccess.
            this.mLabel = json.optString("name");
            return NetworkError.OK;
        } catch (JSONException e) {
            return NetworkError.SERVER_ERROR;
        }
    }
}
