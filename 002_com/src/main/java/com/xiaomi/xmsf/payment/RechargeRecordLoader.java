/*
 * Loads one page of recharge history for RechargeRecordActivity. createConnection asks the record
 * endpoint for the page's range and page number, adding market and verify only when the activity
 * has them. onSuccessResponse parses chargeList into records, and onSuccess puts them into the
 * activity's adapter.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;

import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordLoader extends ListLoadCallback {
  final RechargeRecordActivity activity;
  /**
   * Rebuilt as a new list at the start of each response, before parsing.
   */
  private ArrayList<RechargeRecordItem> records;

  protected RechargeRecordLoader(RechargeRecordActivity activity) {
    super(activity);
    this.activity = activity;
  }

  @Override
  protected boolean onSuccess() {
    if ((records != null) && (!records.isEmpty())) {
      // The first page replaces the adapter's items and later pages are appended. An empty page,
      // first or later, shows the empty-record message instead.
      if (isFirstPage()) {
        activity.adapter.setItems(records);
      } else {
        activity.adapter.addItems(records, true);
      }
    } else {
      showError(R.string.recharge_record_empty);
    }
    return true;
  }

  @Override
  protected Connection createConnection() {
    PaymentConnection request = new PaymentConnection(model, PaymentUtils.URL_RECORD_RECHARGE);
    RequestParams params = new RequestParams(Objects.requireNonNull(request));
    params.addParam("start", this.rangeStart);
    params.addParam("end", this.rangeEnd);
    // The page number is sent as decimal text, so page 2 becomes "2".
    params.addParam("pageNo", "" + this.pageNumber);
    if (!TextUtils.isEmpty(activity.marketType)) {
      params.addParam("market", activity.marketType);
    }
    if (!TextUtils.isEmpty(activity.verifyCode)) {
      params.addParam("verify", activity.verifyCode);
    }
    return request;
  }

  @Override
  protected Connection.NetworkError onSuccessResponse(JSONObject result) {
    this.records = new ArrayList<>();
    try {
      JSONArray records = result.getJSONArray("chargeList");
      for (int i = 0; i < records.length(); i++) {
        RechargeRecordItem record = new RechargeRecordItem();
        JSONObject item = records.getJSONObject(i);
        record.chargeOrderId = item.getString("chargeOrderId");
        record.chargeType = item.getString("chargeType");
        record.chargeTypeDesc = item.getString("chargeTypeDesc");
        record.chargeFee = item.getLong("chargeFee");
        record.chargeTime = item.getLong("chargeTime");
        // One item with an empty id, type or type description fails the whole page as a server
        // error. A missing or mistyped field does the same through the JSONException.
        if (TextUtils.isEmpty(record.chargeOrderId)
            || TextUtils.isEmpty(record.chargeType)
            || TextUtils.isEmpty(record.chargeTypeDesc)) {
          return Connection.NetworkError.SERVER_ERROR;
        }
        this.records.add(record);
      }
    } catch (JSONException e) {
      return Connection.NetworkError.SERVER_ERROR;
    }
    return Connection.NetworkError.OK;
  }
}
