/*
 * Background request that fetches the user's gift cards with a GET call and fills the gift card
 * screen. Market and verify parameters go along only when the screen holds them. beforeRequest
 * shows the spinner over the empty view and hides the list, error and hint. isAttached hides the
 * spinner when the screen is still alive. The result hooks then report through showError, or hand
 * the parsed cards to the adapter and save the server's card count as a preference.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.PaymentConnection;
import com.xiaomi.xmsf.payment.data.PaymentUtils;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GiftcardQueryTask extends ConnectionTask
{
  private ArrayList<PayInfo> mGiftcards;
  /**
   * Card count from giftcardNum, which onSuccess saves.
   */
  private int mCount;
  final GiftcardActivity mActivity;

  public GiftcardQueryTask(GiftcardActivity activity)
  {
    super(activity, activity.paymentSession);
    this.mActivity = activity;
  }

  @Override
  protected Connection createConnection()
  {
    PaymentConnection conn = new PaymentConnection(this.model, PaymentUtils.URL_GIFTCARD);
    conn.setUseGet(true);
    RequestParams params = new RequestParams(conn);
    // Each parameter is added only when non-empty, so blanks are never sent.
    if (!TextUtils.isEmpty(this.mActivity.marketType))
      params.addParam("market", this.mActivity.marketType);
    if (!TextUtils.isEmpty(this.mActivity.marketVerify))
      params.addParam("verify", this.mActivity.marketVerify);
    return conn;
  }

  @Override
  protected void beforeRequest()
  {
    this.mActivity.listView.setVisibility(View.GONE);
    this.mActivity.mEmptyView.setVisibility(View.VISIBLE);
    this.mActivity.mProgressBar.setVisibility(View.VISIBLE);
    this.mActivity.errorText.setVisibility(View.GONE);
    this.mActivity.errorIcon.setVisibility(View.GONE);
    this.mActivity.giftcardHint.setVisibility(View.GONE);
  }

  @Override
  protected boolean isAttached()
  {
    boolean attached;
    // A finishing screen counts as detached and its views are left alone. Otherwise the spinner is
    // hidden as a side effect of this check.
    if (this.mActivity.isFinishing())
    {
      attached = false;
    }
    else
    {
      this.mActivity.mProgressBar.setVisibility(View.GONE);
      attached = true;
    }
    return attached;
  }

  @Override
  protected boolean onErrorCode(int code)
  {
    // Codes 1992 and 1996 each get their own message. Every other code shares the message that
    // retryOnServerError also shows.
    if (this.mErrorCode == 1992)
      showError(2131496343);
    else if (this.mErrorCode == 1996)
      showError(2131496349);
    else
      showError(2131496336);
    return true;
  }

  @Override
  protected boolean onFailure()
  {
    showError(2131496338);
    return true;
  }

  @Override
  protected boolean onSuccess()
  {
    // The count is saved before the list is checked, so an empty list still records the server's
    // total.
    PaymentUtils.setLongPreference(this.mActivity, "giftcard_count", this.mCount);
    if ((this.mGiftcards != null) && (!this.mGiftcards.isEmpty()))
    {
      this.mActivity.giftcardHint.setVisibility(View.VISIBLE);
      this.mActivity.adapter.setItems(this.mGiftcards);
    }
    else
    {
      this.mActivity.giftcardHint.setVisibility(View.GONE);
      // With no cards, the hint is hidden and an error message shows. The adapter keeps whatever
      // items it held before.
      showError(2131496410);
    }
    return true;
  }

  @Override
  protected Connection.NetworkError onSuccessResponse(JSONObject response)
  {
    // Replaced on every response. If parsing stops early, the partial list stays here, but
    // SERVER_ERROR is returned.
    this.mGiftcards = new ArrayList<>();
    try
    {
      JSONArray giftcardList = response.getJSONArray("giftcardList");
      for (int i = 0; i < giftcardList.length(); i++)
      {
        PayInfo item = new PayInfo();
        JSONObject object = giftcardList.getJSONObject(i);
        // Card fields land in PayInfo slots with other names: the id in productName, total and
        // available balances in amount and discount, and expireTime in balance.
        item.productName = object.getString("id");
        item.amount = object.getLong("giftcardTotalBalance");
        item.discount = object.getLong("giftcardAvailableBalance");
        item.productDesc = object.getString("activityDesc");
        item.balance = object.getLong("expireTime");
        // Status is read from the top-level response, not from the card object, so every card in
        // one response gets the same frozen flag (enabled, which the row shows as frozen).
        String status = response.optString("status");
        item.enabled = TextUtils.equals(this.mActivity.frozenState, status);
        // autoRenew marks a used-up card, which the row greys out: true when the current time is
        // later than the expireTime value, or when the available balance is 0.
        item.autoRenew = (System.currentTimeMillis() > item.balance) || (item.discount == 0L);
        // A card with an empty id or description fails the whole response, not just that card.
        if ((TextUtils.isEmpty(item.productName)) || (TextUtils.isEmpty(item.productDesc)))
          return Connection.NetworkError.SERVER_ERROR;
        this.mGiftcards.add(item);
      }
      // The count is read after the loop, so a response that has cards but no giftcardNum still
      // fails as SERVER_ERROR.
      this.mCount = response.getInt("giftcardNum");
    }
    catch (JSONException e)
    {
      return Connection.NetworkError.SERVER_ERROR;
    }
    return Connection.NetworkError.OK;
  }

  @Override
  protected boolean retryOnAccountChanged()
  {
    showError(2131496348);
    return true;
  }

  @Override
  protected boolean retryOnAuthError()
  {
    showError(2131496332);
    return true;
  }

  @Override
  protected boolean retryOnNetworkError()
  {
    showError(2131496330);
    return true;
  }

  @Override
  protected boolean retryOnServerError()
  {
    showError(2131496336);
    return true;
  }

  protected void showError(int errMsg)
  {
    this.mActivity.errorText.setText(errMsg);
    this.mActivity.errorText.setVisibility(View.VISIBLE);
    this.mActivity.errorIcon.setVisibility(View.VISIBLE);
  }
}
