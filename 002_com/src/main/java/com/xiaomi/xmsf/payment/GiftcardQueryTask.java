package com.xiaomi.xmsf.payment;

import android.text.TextUtils;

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
  private ArrayList<GiftcardItem> mGiftcards;
  private int mCount;
  final GiftcardActivity mActivity;

  public GiftcardQueryTask(GiftcardActivity activity)
  {
    super(activity, activity.session);
    this.mActivity = activity;
  }

  @Override
  protected Connection createConnection()
  {
    // The request is a GET. The market and verify params are added only when they are non-empty.
    PaymentConnection conn = new PaymentConnection(this.model, PaymentUtils.URL_GIFTCARD);
    conn.setUseGet(true);
    RequestParams params = new RequestParams(conn);
    if (!TextUtils.isEmpty(this.mActivity.marketType))
      params.addParam("market", this.mActivity.marketType);
    if (!TextUtils.isEmpty(this.mActivity.marketVerify))
      params.addParam("verify", this.mActivity.marketVerify);
    return conn;
  }

  @Override
  protected void beforeRequest()
  {
    // While the request runs, only the progress bar inside the empty view shows. The list, text,
    // icon and title are hidden.
    this.mActivity.listView.setVisibility(8);
    this.mActivity.mEmptyView.setVisibility(0);
    this.mActivity.mProgressBar.setVisibility(0);
    this.mActivity.emptyTextView.setVisibility(8);
    this.mActivity.iconView.setVisibility(8);
    this.mActivity.titleView.setVisibility(8);
  }

  @Override
  protected boolean isAttached()
  {
    boolean bool;
    // Returns false once the activity is finishing. Otherwise it also hides the progress bar.
    if (this.mActivity.isFinishing())
    {
      bool = false;
    }
    else
    {
      this.mActivity.mProgressBar.setVisibility(8);
      bool = true;
    }
    return bool;
  }

  @Override
  protected boolean onErrorCode(int code)
  {
    // Two error codes get their own messages. Any other code shows the same message that
    // retryOnServerError uses.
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
    // The count is saved even when no cards are listed. An empty or missing list shows a message
    // instead of items.
    PaymentUtils.setLongPreference(this.mActivity, "giftcard_count", this.mCount);
    if ((this.mGiftcards != null) && (!this.mGiftcards.isEmpty()))
    {
      this.mActivity.titleView.setVisibility(0);
      this.mActivity.adapter.setItems(this.mGiftcards);
    }
    else
    {
      this.mActivity.titleView.setVisibility(8);
      showError(2131496410);
    }
    return true;
  }

  @Override
  protected Connection.NetworkError onSuccessResponse(JSONObject response)
  {
    // A fresh list is made for each response. On a parse error, the items added so far stay in it,
    // but SERVER_ERROR is returned.
    this.mGiftcards = new ArrayList<>();
    try
    {
      JSONArray giftcardList = response.getJSONArray("giftcardList");
      for (int i = 0; i < giftcardList.length(); i++)
      {
        GiftcardItem item = new GiftcardItem();
        JSONObject object = giftcardList.getJSONObject(i);
        item.cardName = object.getString("id");
        item.totalBalance = object.getLong("giftcardTotalBalance");
        item.originalPrice = object.getLong("giftcardAvailableBalance");
        item.cardNumber = object.getString("activityDesc");
        item.faceValue = object.getLong("expireTime");
        // Status is read from the top-level response, not from the card object, so every card in
        // one response gets the same isPromoted.
        String status = response.optString("status");
        item.isPromoted = TextUtils.equals(this.mActivity.frozenStatus, status);
        // True when the current time is later than the expireTime value, or when the available
        // balance is 0.
        item.isAvailable = (System.currentTimeMillis() > item.faceValue) || (item.originalPrice == 0L);
        // A card with an empty id or activityDesc fails the whole response, not just that card.
        if ((TextUtils.isEmpty(item.cardName)) || (TextUtils.isEmpty(item.cardNumber)))
          return Connection.NetworkError.SERVER_ERROR;
        this.mGiftcards.add(item);
      }
      // giftcardNum is required. If it is missing, the result is SERVER_ERROR even when the list
      // parsed.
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

  /**
   * Shows the message and the icon. The progress bar and title are left as they are.
   */
  protected void showError(int errMsg)
  {
    this.mActivity.emptyTextView.setText(errMsg);
    this.mActivity.emptyTextView.setVisibility(0);
    this.mActivity.iconView.setVisibility(0);
  }
}
