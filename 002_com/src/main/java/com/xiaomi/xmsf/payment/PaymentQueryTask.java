/*
 * Background check of one order before payment that drives the payment view's layouts.
 * beforeRequest shows only the detail area with a fixed title. isAttached resets the view to a
 * button row where only cancel shows. The result hooks then fill in the price area. Error paths
 * rebind cancel to an ErrorClickListener that carries a numeric code and a reason text, and for
 * three error codes it also carries the server's result JSON. On success the header, balance and
 * gift card hint appear, and the view either offers the pay button or moves on, possibly starting
 * the default query task by itself.
 */
package com.xiaomi.xmsf.payment;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.model.PaymentOrder;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentQueryTask extends ConnectionTask
{
  /**
   * Filled by onSuccessResponse and read by onSuccess. A failed parse leaves the earlier values in
   * place.
   */
  private long mBalance;
  private boolean mEnough;
  private long mGiftcardValue;
  private boolean mNeedLogin;
  private PaymentOrder mOrder;
  private String mPaymentResult;
  private long mPrice;
  private String mTitle;
  final PaymentView mView;
  private boolean mAutoRecharge;

  /**
   * The view provides the context. order must be non-null, since createConnection reads its text.
   */
  public PaymentQueryTask(PaymentView paymentView, PaymentSession session, PaymentOrder order, boolean autoRecharge)
  {
    super(paymentView.getContext(), session);
    this.mView = paymentView;
    this.mOrder = order;
    this.mAutoRecharge = autoRecharge;
  }

  @Override
  protected Connection createConnection()
  {
    String url = PaymentUtils.URL_CHECK_PAYMENT;
    PaymentConnection conn = new PaymentConnection(this.model, url);
    // The order's text is the only request parameter.
    new RequestParams(conn).addParam("order", this.mOrder.text);
    return conn;
  }

  @Override
  protected void beforeRequest()
  {
    // Everything but the detail area is hidden while the request runs.
    this.mView.headerLayout.setVisibility(View.GONE);
    this.mView.priceLayout.setVisibility(View.GONE);
    this.mView.detailLayout.setVisibility(View.VISIBLE);
    this.mView.titleText.setText(2131496319);
    this.mView.inputLayout.setVisibility(View.GONE);
    this.mView.buttonLayout.setVisibility(View.GONE);
    this.mView.rechargeLayout.setVisibility(View.GONE);
  }

  @Override
  protected boolean isAttached()
  {
    this.mView.headerLayout.setVisibility(View.GONE);
    this.mView.priceLayout.setVisibility(View.GONE);
    this.mView.logoImage.setVisibility(View.VISIBLE);
    this.mView.priceLabelText.setVisibility(View.VISIBLE);
    this.mView.balanceText.setVisibility(View.VISIBLE);
    this.mView.detailLayout.setVisibility(View.GONE);
    this.mView.inputLayout.setVisibility(View.GONE);
    this.mView.buttonLayout.setVisibility(View.VISIBLE);
    this.mView.mCancelButton.setVisibility(View.VISIBLE);
    // Every button but cancel starts hidden. Each outcome hook reveals only what it needs.
    this.mView.confirmButton.setVisibility(View.GONE);
    this.mView.retryButton.setVisibility(View.GONE);
    this.mView.payButton.setVisibility(View.GONE);
    this.mView.rechargeLayout.setVisibility(View.GONE);
    return true;
  }

  @Override
  protected boolean retryOnNetworkError()
  {
    this.mView.priceLayout.setVisibility(View.VISIBLE);
    this.mView.priceLabelText.setText(2131496329);
    this.mView.balanceText.setText(2131496330);
    // Only this path shows the confirm button, and onFailure reaches it too. Every other error
    // leaves cancel as the only button.
    this.mView.confirmButton.setVisibility(View.VISIBLE);
    this.mView.mCancelButton.setOnClickListener(new ErrorClickListener(this.mView, 3, "network error"));
    return true;
  }

  @Override
  protected boolean retryOnServerError()
  {
    // Server, auth and account-changed errors follow one pattern: the price area shows a label and
    // a message, and cancel is rebound with codes 6, 5 and 10.
    this.mView.priceLayout.setVisibility(View.VISIBLE);
    this.mView.priceLabelText.setText(2131496335);
    this.mView.balanceText.setText(2131496336);
    this.mView.mCancelButton.setOnClickListener(new ErrorClickListener(this.mView, 6, "server error"));
    return true;
  }

  @Override
  protected boolean retryOnAuthError()
  {
    this.mView.priceLayout.setVisibility(View.VISIBLE);
    this.mView.priceLabelText.setText(2131496331);
    this.mView.balanceText.setText(2131496332);
    this.mView.mCancelButton.setOnClickListener(new ErrorClickListener(this.mView, 5, "authentication error"));
    return true;
  }

  @Override
  protected boolean retryOnAccountChanged()
  {
    this.mView.priceLayout.setVisibility(View.VISIBLE);
    this.mView.priceLabelText.setText(2131496347);
    this.mView.balanceText.setText(2131496348);
    this.mView.mCancelButton.setOnClickListener(new ErrorClickListener(this.mView, 10, "account changed error"));
    return true;
  }

  @Override
  protected boolean onFailure()
  {
    // A generic failure looks exactly like a network error, with the same texts, the confirm
    // button and cancel code 3.
    return retryOnNetworkError();
  }

  @Override
  protected Connection.NetworkError onErrorResponse(JSONObject response)
  {
    // The server's result object is kept as a string so that onErrorCode can attach it to the
    // cancel listener.
    JSONObject result = response.optJSONObject("result");
    if (result != null)
      this.mPaymentResult = result.toString();
    return Connection.NetworkError.OK;
  }

  @Override
  protected boolean onErrorCode(int code)
  {
    Bundle args = null;
    // args stays null when the error response had no result object.
    if (this.mPaymentResult != null)
    {
      args = new Bundle();
      args.putString("payment_payment_result", this.mPaymentResult);
    }
    this.mView.priceLayout.setVisibility(View.VISIBLE);
    // Codes 1986, 1993 and 1991 map to cancel codes 7, 9 and 13 and carry the result bundle. Any
    // other code maps to 1 without it.
    if (code == 1986)
    {
      this.mView.priceLabelText.setText(2131496333);
      this.mView.balanceText.setText(2131496334);
      this.mView.mCancelButton.setOnClickListener(new ErrorClickListener(this.mView, 7, "duplicate purchase", args));
    }
    else if (code == 1993)
    {
      this.mView.priceLabelText.setText(2131496345);
      this.mView.balanceText.setText(2131496346);
      this.mView.mCancelButton.setOnClickListener(new ErrorClickListener(this.mView, 9, "account frozen", args));
    }
    else if (code == 1991)
    {
      this.mView.priceLabelText.setText(2131496341);
      this.mView.balanceText.setText(2131496342);
      this.mView.mCancelButton.setOnClickListener(new ErrorClickListener(this.mView, 13, "illegal order", args));
    }
    else
    {
      this.mView.priceLabelText.setText(2131496337);
      this.mView.balanceText.setText(2131496338);
      this.mView.mCancelButton.setOnClickListener(new ErrorClickListener(this.mView, 1, "payment error"));
    }
    return true;
  }

  @Override
  protected boolean onSuccess()
  {
    // Replaces any ErrorClickListener left from an earlier failed run with the view's normal
    // cancel handler.
    this.mView.mCancelButton.setOnClickListener(this.mView.cancelClickListener);
    this.mView.headerLayout.setVisibility(View.VISIBLE);
    this.mView.headerTitleText.setText(this.mTitle);
    String priceDesc = PaymentUtils.formatAmount(this.mPrice);
    this.mView.headerSubText.setText(this.mView.getContext().getString(2131495371, new Object[] { priceDesc }));
    boolean hasIcon = false;
    // The icon lookup runs only for a non-negative calling uid.
    if (this.mView.mCallingUid >= 0)
    {
      PackageManager packageManager = this.mView.getContext().getPackageManager();
      String[] packageNames = packageManager.getPackagesForUid(this.mView.mCallingUid);
      // When several packages share the uid, the first package's icon is used.
      String packageName = packageNames != null ? packageNames[0] : null;
      if (packageName != null)
        try
        {
          Drawable appIcon = packageManager.getApplicationIcon(packageName);
          this.mView.headerIcon.setImageDrawable(appIcon);
          this.mView.headerIcon.setVisibility(View.VISIBLE);
          hasIcon = true;
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
        }
    }
    if (!hasIcon)
      this.mView.headerIcon.setVisibility(View.GONE);
    this.mView.rechargeLayout.setVisibility(View.VISIBLE);
    // The balance is formatted the same way as the price above and placed in its own string
    // resource.
    priceDesc = PaymentUtils.formatAmount(this.mBalance);
    this.mView.priceText.setText(this.mView.getContext().getString(2131496324, new Object[] { priceDesc }));
    String hint;
    // The gift card hint appears only for a positive value. Zero or a negative value hides it.
    if (this.mGiftcardValue > 0L)
    {
      hint = PaymentUtils.formatAmount(this.mGiftcardValue);
      this.mView.hintText.setText(this.mView.getContext().getString(2131496325, new Object[] { hint }));
      this.mView.hintText.setVisibility(View.VISIBLE);
    }
    else
    {
      this.mView.hintText.setVisibility(View.GONE);
    }
    // Too little balance outside quick payment shows the pay button in the price area and hides
    // the logo and the balance line. Every other case shows retry, shows the input area only when
    // login is needed, and hides the price area.
    if ((!this.mEnough) && (!this.mView.quickPayment))
    {
      this.mView.payButton.setVisibility(View.VISIBLE);
      this.mView.priceLayout.setVisibility(View.VISIBLE);
      this.mView.logoImage.setVisibility(View.GONE);
      this.mView.balanceText.setVisibility(View.GONE);
      this.mView.priceLabelText.setText(2131496328);
    }
    else
    {
      // 0 and 8 are View.VISIBLE and View.GONE.
      this.mView.inputLayout.setVisibility(this.mNeedLogin ? 0 : 8);
      this.mView.retryButton.setVisibility(View.VISIBLE);
      this.mView.priceLayout.setVisibility(View.GONE);
      // Starting on its own needs all three conditions: enough balance, autoRecharge set, and no
      // login. For example, a quick payment with too little balance lands in this branch but never
      // starts.
      if ((this.mEnough) && (this.mAutoRecharge) && (!this.mNeedLogin))
        this.mView.startDefaultQueryTask();
    }
    return true;
  }

  @Override
  protected Connection.NetworkError onSuccessResponse(JSONObject response)
  {
    Connection.NetworkError networkError=Connection.NetworkError.OK;
    try
    {
      // All seven fields are required. A missing one throws and becomes SERVER_ERROR, and so does
      // an empty title. Nothing is stored unless every field parsed.
      long balance = response.getLong("balance");
      long giftcardValue = response.getLong("giftcardValue");
      boolean isEnough = response.getBoolean("isEnough");
      boolean needLogin = response.getBoolean("needLogin");
      String title = response.getString("title");
      long price = response.getLong("price");
      String marketType = response.getString("marketType");
      if (TextUtils.isEmpty(title))
        networkError = Connection.NetworkError.SERVER_ERROR;
      else {
        this.mBalance = balance;
        this.mGiftcardValue = giftcardValue;
        this.mNeedLogin = needLogin;
        this.mEnough = isEnough;
        this.mTitle = title;
        this.mPrice = price;
        this.mView.lastQueryTime = balance;
        this.mView.orderId = title;
        this.mView.queryInterval = giftcardValue;
        this.mView.price = price;
        this.mView.marketType = marketType;
      }
    } catch (JSONException e) {
      networkError = Connection.NetworkError.SERVER_ERROR;
    }
    return networkError;
  }
}
