/*
 * Places one recharge order for a paytool screen and hands the result to a payment path. The
 * constructor copies the amount, market type, verify token and MSP flag from the activity.
 * createConnection sends them to the channel named by the subclass's getChannelType.
 * onSuccessResponse keeps the returned order id and url, and when MSP is used it also fetches the
 * order text from that url. onSuccess then either passes that text to the subclass's payWithMsp or
 * opens the web payment screen. beforeRequest disables the recharge button and shows a progress
 * dialog that can't be cancelled, and every failure hook shows an error result on the activity.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;

import ixtavex.android.app.ProgressDialogCompat;

import com.google.common.collect.Maps;
import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRechargeTask extends ConnectionTask {
  final BasePaytoolActivity activity;
  /**
   * Fixed at construction. It is sent as chargeFee and passed on to the payment and reporting
   * calls.
   */
  private long denomination;
  private String marketType;
  private String verifyToken;
  /**
   * Picks both the channel type for the request and the payment path that onSuccess takes.
   */
  private boolean useMsp;

  /**
   * Set only by onSuccessResponse after validation. pendingOrder is set only when MSP is used.
   */
  private String rechargeId;
  private String payUrl;
  private String pendingOrder;

  public BaseRechargeTask(BasePaytoolActivity activity, long denomination,
      boolean msp) {
    super(activity, activity.paymentSession);
    this.activity = activity;
    this.denomination = denomination;
    this.marketType = activity.getMarketType();
    this.verifyToken = activity.getMarketVerify();
    this.useMsp = msp;
  }

  @Override
  protected void beforeRequest() {
    activity.rechargeButton.setEnabled(false);
    activity.progressDialog = new ProgressDialogCompat(activity);
    activity.progressDialog.setMessage(activity.getString(
        R.string.paytool_recharge_progress, activity.payTitle));
    activity.progressDialog.setCancelable(false);
    activity.progressDialog.show();
  }

  @Override
  protected boolean isAttached() {
    // Returns false while the activity is finishing, so its views are not touched. Otherwise it
    // re-enables the button and closes the dialog opened in beforeRequest.
    if (activity.isFinishing()) {
      return false;
    }
    activity.rechargeButton.setEnabled(true);
    activity.progressDialog.dismiss();
    return true;
  }

  @Override
  protected boolean onFailure() {
    activity.showErrorResult(R.string.paytool_recharge_invalid_order, 3);
    return true;
  }

  @Override
  protected boolean retryOnServerError() {
    activity.showErrorResult(R.string.paytool_recharge_server_error, 6);
    return true;
  }

  @Override
  protected boolean retryOnNetworkError() {
    activity.showErrorResult(R.string.paytool_recharge_network_error, 5);
    return true;
  }

  @Override
  protected boolean retryOnAccountChanged() {
    activity.showErrorResult(R.string.paytool_recharge_timeout, 10);
    return true;
  }

  @Override
  protected void onCancelled() {
    activity.showErrorResult(R.string.paytool_recharge_cancelled, 3);
  }

  @Override
  protected boolean onErrorCode(int code) {
    // Codes 1992 and 1993 get their own messages; any other code falls back to the server-error
    // message.
    if (code == 1992) {
      activity.showErrorResult(R.string.paytool_recharge_unsupported, 12);
    } else if (code == 1993) {
      activity.showErrorResult(R.string.paytool_recharge_sensitive, 9);
    } else {
      activity.showErrorResult(R.string.paytool_recharge_server_error, 6);
    }
    return true;
  }

  @Override
  protected boolean onSuccess() {
    boolean success = false;
    // MSP path: it tracks and pays only when order text is present, and it reports only if
    // payWithMsp returns true.
    if (this.useMsp) {
      if (!TextUtils.isEmpty(this.pendingOrder)) {
        Map<String, String> data = Maps.newHashMap();
        data.put("type", "order");
        data.put("parent", activity.getName());
        data.put("order", "msp");
        model.trackEvent(data);

        success = payWithMsp(pendingOrder, rechargeId, denomination);
        if (success) {
          activity.onReport(denomination, activity.payTitle);
        }
      }
    } else {
      // Web path: it reports as soon as the web screen is started, because openWebPayment always
      // returns true.
      if (!TextUtils.isEmpty(payUrl)) {
        Map<String, String> data = Maps.newHashMap();
        data.put("type", "order");
        data.put("parent", activity.getName());
        data.put("order", "web");
        model.trackEvent(data);

        success = openWebPayment(payUrl, rechargeId, denomination);
        activity.onReport(denomination, activity.payTitle);
      }
    }
    // Covers empty order text, an empty url and a failed payWithMsp, so each of these ends in a
    // visible error.
    if (!success) {
      activity.showErrorResult(R.string.paytool_recharge_server_error, 6);
    }
    return true;
  }

  protected boolean openWebPayment(String paymentUrl, String oid, long amount) {
    Intent intent = new Intent(activity, PaytoolWebActivity.class);
    intent.putExtra("payment_url", paymentUrl);
    intent.putExtra("payment_recharge_id", oid);
    intent.putExtra("payment_denomination", amount);
    intent.putExtra("payment_title", activity.getProgressTitle());
    activity.startProgressActivity(intent);
    return true;
  }

  protected abstract boolean payWithMsp(String pendingOrder, String rechargeId,
      long amount);

  @Override
  protected Connection createConnection() {
    PaymentConnection request = new PaymentConnection(model, getChannelType(this.useMsp));
    RequestParams params = new RequestParams(Objects.requireNonNull(request));
    // The amount is sent as decimal text, so 500 becomes "500". verify is added only when a token
    // is present.
    params.addParam("chargeFee", "" + denomination);
    params.addParam("marketType", this.marketType);
    if (!TextUtils.isEmpty(this.verifyToken)) {
      params.addParam("verify", this.verifyToken);
    }
    return request;
  }

  protected abstract String getChannelType(boolean useMsp);

  @Override
  protected Connection.NetworkError onSuccessResponse(JSONObject result) {
    String rechargeId;
    String tradeResult;
    try {
      rechargeId = result.getString("chargeOrderId");
      tradeResult = result.getString("url");
    } catch (JSONException ex) {
      return Connection.NetworkError.SERVER_ERROR;
    }
    // Both the order id and the url must be non-empty; a missing key has already failed in the
    // catch above.
    if (TextUtils.isEmpty(rechargeId) || TextUtils.isEmpty(tradeResult)) {
      return Connection.NetworkError.SERVER_ERROR;
    }
    // Stored only after both values have passed the check, so onSuccess sees both of them or
    // neither.
    this.rechargeId = rechargeId;
    this.payUrl = tradeResult;
    if (this.useMsp) {
      // The MSP order string is fetched from the returned url.
      Connection request = new Connection(tradeResult);
      // A plain GET without the automatic params; the body is taken as text. Any error from this
      // second request is returned unchanged.
      request.setUseGet(true);
      request.setAutoParams(false);
      Connection.NetworkError error = request.requestString();
      if (error != Connection.NetworkError.OK) {
        return error;
      }
      String pendingOrder = request.getText();
      if (TextUtils.isEmpty(pendingOrder)) {
        return Connection.NetworkError.SERVER_ERROR;
      }
      this.pendingOrder = pendingOrder;
    }
    return Connection.NetworkError.OK;
  }
}
