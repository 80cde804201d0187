/*
 * Shows the outcome of a recharge or quick payment, and shows a pending screen while it is
 * unresolved. The intent's payment_status picks the first screen: 2 shows an error, 1 a success,
 * and any other value starts the pending screen with a countdown that ticks once a second. Each
 * show method sets mStatus and rebinds the action button to the query, back or contact listener.
 * The final screens (success, error, failed query) also set the activity result, stop the
 * countdown and send tracking events. startRecordQuery starts the status query, choosing the task
 * by quick-payment mode.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.Maps;
import com.miui.selterix.R;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

import java.util.Map;
import java.util.Timer;

public class ProgressActivity extends BasePaymentActivity {
  TextView hintView;
  Handler handler;

  private ImageView iconView;
  private TextView titleView;
  private TextView summaryView;
  private TextView warningView;
  private TextView errorView;
  private Button callButton;
  Button actionButton;

  private String pageTitle;
  private String rechargeId;
  private boolean queryImmediate;
  /**
   * The amount from the intent. It is at least 1 unless the screen opened on an error.
   */
  long denomination;
  /**
   * 0 while pending, 1 after success, 2 after an error or a failed query. Each show method sets
   * it.
   */
  private int mStatus;
  /**
   * Starting value set by startCountdown: 1 or 30 when called from showSubmitting.
   */
  int countdownSeconds;
  /**
   * Reset to 0 each time startQuery runs.
   */
  int retryCount;

  /**
   * Each listener is created once and reused as the screens rebind actionButton and callButton.
   */
  private View.OnClickListener queryListener = new QueryClickListener(this);
  private View.OnClickListener backListener = new BackClickListener(this);
  private View.OnClickListener contactListener = new ContactClickListener(this);

  public ProgressActivity() {
    // Created in the constructor, so it binds to the looper of the thread that creates the
    // activity.
    handler = new Handler();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A rejected intent finishes the activity before any layout is set, so none of the view fields
    // are used.
    if (!parseIntent()) {
      finish();
      return;
    }

    setContentView(R.layout.recharge_progress);
    iconView = (ImageView) findViewById(R.id.progress_icon);
    titleView = (TextView) findViewById(R.id.progress_title);
    summaryView = (TextView) findViewById(R.id.progress_summary);
    warningView = (TextView) findViewById(R.id.progress_warning);
    errorView = (TextView) findViewById(R.id.progress_error);
    hintView = (TextView) findViewById(R.id.progress_hint);
    callButton = (Button) findViewById(R.id.button_call);
    actionButton = (Button) findViewById(R.id.button_progress);
    setTitle(pageTitle);
    // The error screen takes the code and description from the intent, with the code defaulting to
    // 1. The success screen passes -1 as the balance, so no balance is shown.
    if (this.mStatus == 2) {
      showError(getIntent().getIntExtra("payment_error", 1),
          getIntent().getStringExtra("payment_error_des"));
    } else if (this.mStatus == 1) {
      showSuccess(denomination, -1L);
    } else {
      startQuery(queryImmediate);
    }
    getMiuiActionBar().setHomeButtonEnabled(false);
    getMiuiActionBar().setDisplayHomeAsUpEnabled(false);
  }

  // A pending query (status 0) needs both an amount and a recharge id.
  private boolean parseIntent() {
    Intent intent = getIntent();
    // Status defaults to 0, so an intent without it is treated as pending.
    this.mStatus = intent.getIntExtra("payment_status", 0);
    this.denomination = intent.getLongExtra("payment_denomination", 0L);
    // Example: status 0 with denomination 0 is rejected here, but status 2 with denomination 0
    // passes.
    if ((this.mStatus != 2) && (this.denomination <= 0L))
      return false;
    this.rechargeId = intent.getStringExtra("payment_recharge_id");
    if ((this.mStatus == 0) && (TextUtils.isEmpty(this.rechargeId)))
      return false;
    // Optional extras: when absent they give false and null.
    this.queryImmediate = intent.getBooleanExtra("payment_query_immediate", false);
    this.pageTitle = intent.getStringExtra("payment_title");
    return true;
  }

  @Override
  protected String getProgressTitle() {
    return this.pageTitle;
  }

  private void startQuery(boolean queryImmediate) {
    this.retryCount = 0;
    // Quick payments show the price instead of the recharge amount.
    if (this.mQuick) {
      showSubmitting(this.mPrice, null, true, queryImmediate);
    } else {
      showSubmitting(this.denomination, null, true, queryImmediate);
    }

  }

  private void startCountdown(boolean autoQuery, int delay) {
    this.countdownSeconds = delay;
    // The button text carries the starting count, for example 30 on a normal pending screen.
    actionButton.setText(getString(
        autoQuery ? R.string.btn_count_down_auto : R.string.btn_count_down_wait,
        Integer.valueOf(this.countdownSeconds)));
    // The hint appears only when no error message is on screen.
    if (errorView.getVisibility() == View.GONE) {
      hintView.setVisibility(View.VISIBLE);
    }
    Timer timer = new Timer();
    this.countdownTimer = timer;
    // First tick after one second, then one every second. The Timer is kept in countdownTimer; the
    // final screens call cancelCountdown.
    timer.schedule(new CountdownTask(this, autoQuery, timer), 1000L, 1000L);
  }

  final void showSubmitting(long denomination, String pendingOrder, boolean autoQuery,
      boolean queryImmediate) {
    this.mStatus = 0;
    iconView.setImageResource(R.drawable.ic_warning);
    titleView.setText(R.string.progress_submit_title);
    // The pending and success screens use formatAmount, while the failed-query screen uses
    // formatAmountTwoDecimals.
    String renminbi = PaymentUtils.formatAmount(denomination);
    summaryView.setText(getString(
        this.mQuick ? R.string.progress_submit_pay_summary
            : R.string.progress_submit_recharge_summary, renminbi));
    showErrorMessage(pendingOrder);
    actionButton.setText(R.string.btn_query);
    actionButton.setOnClickListener(this.queryListener);
    actionButton.setEnabled(false);
    // queryImmediate shortens the starting count from 30 to 1.
    startCountdown(autoQuery, queryImmediate ? 1 : 30);

    Map<String, String> data = Maps.newHashMap();
    data.put("type", "start");
    // The event name tells automatic queries apart from manual ones.
    if (autoQuery) {
      data.put("name", "query.auto");
    } else {
      data.put("name", "query.manual");
    }
    data.put("step", "recharge.4");
    this.paymentSession.trackEvent(data);
  }

  void showQueryFailed(long denomination, String pendingOrder) {
    // Uses status 2 like an error but returns RESULT_RETURN_TO_CALLER, so the caller sees an
    // unresolved order rather than a failure and reloads.
    this.mStatus = 2;
    setResult(RESULT_RETURN_TO_CALLER, new Intent());
    iconView.setImageResource(R.drawable.ic_warning);
    titleView.setText(R.string.progress_submit_title);
    String renminbi = PaymentUtils.formatAmountTwoDecimals(denomination);
    summaryView.setText(getString(
        this.mQuick ? R.string.progress_submit_pay_summary
            : R.string.progress_submit_recharge_summary, renminbi));
    // The warning shows a support number and the order text passed in. The call button next to it
    // uses the contact listener.
    warningView.setVisibility(View.VISIBLE);
    warningView.setText(getString(R.string.progress_warning_contact_server,
        new Object[] { "400-555-0100", pendingOrder }));
    showErrorMessage(null);
    callButton.setVisibility(View.VISIBLE);
    callButton.setOnClickListener(this.contactListener);
    actionButton.setText(R.string.btn_recharge_other);
    actionButton.setOnClickListener(this.backListener);
    cancelCountdown();

    Map<String, String> data = Maps.newHashMap();
    data.put("type", "start");
    data.put("name", "query.fail");
    data.put("step", "recharge.4");
    this.paymentSession.trackEvent(data);
  }

  final void showSuccess(long denomination, long balance) {
    showSuccessResult(denomination, balance, null);
  }

  void showSuccessResult(long denomination, long balance, String result) {
    this.mStatus = 1;
    Intent data = new Intent();
    // A negative balance, such as the -1 passed by showSuccess, leaves payment_balance out of the
    // result.
    if (balance >= 0L) {
      data.putExtra("payment_balance", balance);
    }
    if (!TextUtils.isEmpty(result)) {
      data.putExtra("payment_result", result);
    }
    setResult(RESULT_SUCCESS, data);
    setTitle(this.mQuick ? R.string.title_pay : R.string.title_recharge);
    iconView.setImageResource(R.drawable.ic_success);
    String renminbi = PaymentUtils.formatAmount(denomination);
    titleView.setText(getString(this.mQuick ? R.string.progress_success_pay_title
        : R.string.progress_success_recharge_title, renminbi));
    // The summary is hidden when there is no balance or in quick mode; otherwise it shows the
    // formatted balance.
    if ((balance < 0L) || (this.mQuick)) {
      summaryView.setVisibility(View.GONE);
    } else {
      String balance_s = PaymentUtils.formatAmount(balance);
      summaryView.setText(getString(R.string.progress_success_recharge_summary,
          balance_s));
    }
    showErrorMessage(null);
    actionButton.setText(R.string.btn_back);
    actionButton.setOnClickListener(this.backListener);
    cancelCountdown();

    // Sends two events: the step-start event named success, then the overall success event.
    Map<String, String> data1 = Maps.newHashMap();
    data1.put("type", "start");
    data1.put("name", "success");
    data1.put("step", "recharge.4");
    this.paymentSession.trackEvent(data1);
    data1 = Maps.newHashMap();
    data1.put("type", "success");
    this.paymentSession.trackEvent(data1);
  }

  final void showError(int errorCode, String errorDesc) {
    showErrorResult(errorCode, errorDesc, null);
  }

  final void showErrorResult(int errorCode, String errorDesc, String result) {
    this.mStatus = 2;
    Intent data = new Intent();
    // The result always carries the code and description; payment_result is added only when it is
    // non-empty.
    data.putExtra("payment_error", errorCode);
    data.putExtra("payment_error_des", errorDesc);
    if (!TextUtils.isEmpty(result)) {
      data.putExtra("payment_result", result);
    }
    setResult(RESULT_ERROR, data);
    setTitle(this.mQuick ? R.string.title_pay : R.string.title_recharge);
    iconView.setImageResource(R.drawable.ic_error);
    titleView.setText(this.mQuick ? R.string.progress_error_pay_title
        : R.string.progress_error_recharge_title);
    summaryView.setVisibility(View.GONE);
    showErrorMessage(errorDesc);
    actionButton.setText(R.string.btn_back);
    actionButton.setOnClickListener(this.backListener);
    cancelCountdown();

    Map<String, String> data2 = Maps.newHashMap();
    data2.put("type", "start");
    data2.put("name", "fail");
    data2.put("step", "recharge.4");
    this.paymentSession.trackEvent(data2);
    data2 = Maps.newHashMap();
    data2.put("type", "fail");
    data2.put("errorCode", String.valueOf(errorCode));
    // errorDesc is tracked only when it is non-empty.
    if (!TextUtils.isEmpty(errorDesc)) {
      data2.put("errorDesc", errorDesc);
    }
    this.paymentSession.trackEvent(data2);
  }

  private void showErrorMessage(String errorDesc) {
    // Every screen hides the hint here; on the pending screen, startCountdown can show it again
    // right after.
    hintView.setVisibility(View.GONE);
    if (TextUtils.isEmpty(errorDesc)) {
      errorView.setVisibility(View.GONE);
    } else {
      errorView.setVisibility(View.VISIBLE);
      errorView.setText(errorDesc);
    }
  }

  final void startRecordQuery() {
    // Quick payments query by recharge id and order; recharges query by recharge id alone.
    if (this.mQuick) {
      new ChargeStatusTask(this, rechargeId, this.mOrder).execute(new Void[0]);
    } else {
      new ChargeQueryTask(this, rechargeId).execute(new Void[0]);
    }
  }

  // The back key is ignored on this screen.
  @Override
  public void onBackPressed() {
  }
}
