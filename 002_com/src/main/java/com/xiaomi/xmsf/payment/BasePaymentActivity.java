/*
 * Shared base for payment screens. It reads the payment extras from the launching intent, forwards
 * them to the progress screen or the recharge screen, and relays the progress screen's result.
 * Subclasses supply the progress title. The progress screen is started for result with
 * REQUEST_PROGRESS. When it returns, its result is copied onto this screen, which closes on
 * success or when the data asks to return to the caller.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.xmsf.payment.model.PaymentOrder;

import java.util.Timer;

public abstract class BasePaymentActivity extends PaymentBaseActivity
{
  /**
   * These codes match the platform's Activity values (canceled 0, OK -1), and
   * RESULT_RETURN_TO_CALLER works out to 2.
   */
  public static int REQUEST_PROGRESS = 0;
  public static int RESULT_CANCELED = 0;
  public static int RESULT_SUCCESS = -1;
  public static int RESULT_ERROR = 1;
  public static int RESULT_RETURN_TO_CALLER = BasePaymentActivity.RESULT_ERROR + 1;
  private static int sNextId = 0;
  private String mMarketType;
  private String mMarketVerify;
  protected PaymentOrder mOrder;
  protected long mPrice;
  protected boolean mQuick;
  /**
   * The timer of the running countdown of a screen that shows one, until cancelCountdown stops it.
   */
  protected Timer countdownTimer;

  private boolean loadExtras()
  {
    Intent localIntent = getIntent();
    this.mQuick = localIntent.getBooleanExtra("payment_quick", false);
    this.mPrice = localIntent.getLongExtra("payment_price", 0L);
    this.mOrder = ((PaymentOrder)localIntent.getParcelableExtra("payment_order"));
    this.mMarketType = localIntent.getStringExtra("payment_market_type");
    // A missing or empty market type falls back to the literal "105".
    if (TextUtils.isEmpty(this.mMarketType))
      this.mMarketType = "105";
    this.mMarketVerify = localIntent.getStringExtra("payment_market_verify");
    return true;
  }

  public String getMarketType()
  {
    return this.mMarketType;
  }

  public String getMarketVerify()
  {
    return this.mMarketVerify;
  }

  protected abstract String getProgressTitle();

  protected void cancelCountdown()
  {
    if (this.countdownTimer != null)
    {
      this.countdownTimer.cancel();
      this.countdownTimer = null;
    }
  }

  /**
   * Hook with an empty body that subclasses may override.
   */
  void onReady()
  {
  }

  /**
   * Receives the resolved failure text from reportFailure. The body is empty here.
   */
  void onReport(long paramLong, String paramString)
  {
  }

  void reportFailure(long paramLong, int paramInt)
  {
    // paramInt is a string resource id. Its text is passed to onReport together with the unchanged
    // paramLong.
    String des = getString(paramInt);
    onReport(paramLong, des);
  }

  /**
   * Forwards the same payment extras. An existing
   * RechargeActivity in the task comes forward with the activities above it cleared. This screen
   * then closes.
   */
  void startRechargeActivity()
  {
    Intent i = new Intent(this, RechargeActivity.class);
    i.putExtra("payment_session", this.paymentSession);
    i.putExtra("payment_quick", this.mQuick);
    i.putExtra("payment_price", this.mPrice);
    i.putExtra("payment_order", this.mOrder);
    i.putExtra("payment_market_type", this.mMarketType);
    i.putExtra("payment_market_verify", this.mMarketVerify);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(i);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (requestCode == REQUEST_PROGRESS)
    {
      // The result is copied even when this screen stays open, so a later finish still reports it
      // to the caller.
      setResult(resultCode, data);
      // RESULT_RETURN_TO_CALLER closes this screen only when the data carries
      // mustReturnToCaller=true. Any other non-success code keeps it open.
      if ((resultCode == RESULT_SUCCESS) || ((resultCode == RESULT_RETURN_TO_CALLER) && (data.getBooleanExtra("mustReturnToCaller", false))))
        finish();
    }
  }

  @Override
  protected void onCreate(Bundle state)
  {
    super.onCreate(state);
    if (!loadExtras())
      finish();
  }

  protected void showErrorResult(int messageId, int errorCode)
  {
    // The message resource is resolved here, so startProgressWithError receives ready text.
    String errorMessage = getString(messageId);
    startProgressWithError(errorMessage, errorCode);
  }

  protected void startProgressForRecharge(String rechargeId, long denomination, boolean queryImmediate)
  {
    Intent i = new Intent(this, ProgressActivity.class);
    // Recharge-specific extras. The shared payment extras and the title source are added by
    // startProgressActivity and getProgressTitle.
    i.putExtra("payment_denomination", denomination);
    i.putExtra("payment_recharge_id", rechargeId);
    i.putExtra("payment_query_immediate", queryImmediate);
    i.putExtra("payment_title", getProgressTitle());
    startProgressActivity(i);
  }

  protected void startProgressWithError(String message, int errorCode)
  {
    Intent i = new Intent(this, ProgressActivity.class);
    // The status value 2 travels with the error code and its message text.
    i.putExtra("payment_status", 2);
    i.putExtra("payment_error", errorCode);
    i.putExtra("payment_error_des", message);
    i.putExtra("payment_title", getProgressTitle());
    startProgressActivity(i);
  }

  public void startProgressActivity(Intent intent)
  {
    intent.putExtra("payment_session", this.paymentSession);
    intent.putExtra("payment_quick", this.mQuick);
    intent.putExtra("payment_price", this.mPrice);
    intent.putExtra("payment_order", this.mOrder);
    intent.putExtra("payment_market_type", this.mMarketType);
    intent.putExtra("payment_market_verify", this.mMarketVerify);
    // Sends the same shared extras as startRechargeActivity, but starts for result, so
    // onActivityResult sees the outcome.
    startActivityForResult(intent, REQUEST_PROGRESS);
  }
}
