/*
 * Drives one payment inside a custom layout. It binds its child views on inflate. After
 * startPayment stores the activity, session, order and calling uid, it runs task objects for the
 * initial query, the order payment and balance queries. Recharge happens in an activity started
 * with request code 0, and its result comes back through handleActivityResult. That handler either
 * delivers the session result, refreshes the state, or arms the cancel button with an error
 * listener. cancel() clicks that button, so its current listener decides how back ends the
 * session.
 */
package com.xiaomi.xmsf.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callatra.com.google.android.collects.Maps;

import com.xiaomi.xmsf.payment.model.PaymentOrder;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import java.util.Map;

public class PaymentView extends LinearLayout {

    LinearLayout headerLayout;

    ImageView headerIcon;

    TextView headerTitleText;

    TextView headerSubText;

    LinearLayout priceLayout;

    ImageView logoImage;

    TextView priceLabelText;

    TextView balanceText;

    LinearLayout detailLayout;

    TextView titleText;

    LinearLayout inputLayout;

    EditText inputEdit;

    LinearLayout buttonLayout;

    Button confirmButton;

    Button retryButton;

    Button payButton;

    LinearLayout rechargeLayout;

    TextView priceText;

    TextView hintText;

    private TextView helpText;

    boolean quickPayment;

    long price;

    long queryInterval;

    String marketType;

    Button mCancelButton;

    private PaymentOrder paymentOrder;

    long lastQueryTime;

    PaymentSession paymentSession;

    Activity mActivity;

    String orderId;

    int mCallingUid;

    View.OnClickListener cancelClickListener = new CancelClickListener(this);

    private View.OnClickListener confirmClickListener = new CollapseClickListener(this);

    private View.OnClickListener retryClickListener = new PasswordConfirmClickListener(this);

    private View.OnClickListener payClickListener = new ReloadClickListener(this);

    private View.OnClickListener helpClickListener = new CancelToCenterListener(this);

    /**
     * Only the inflation constructor exists, so the view comes from layout XML, and its fields
     * stay null until onFinishInflate.
     */
    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        headerLayout = (LinearLayout) findViewById(R.id.header);
        headerIcon = (ImageView) findViewById(R.id.icon);
        headerTitleText = (TextView) findViewById(R.id.title);
        headerSubText = (TextView) findViewById(R.id.sub_title);

        priceLayout = (LinearLayout) findViewById(R.id.price_layout);
        logoImage = (ImageView) findViewById(R.id.logo);
        priceLabelText = (TextView) findViewById(R.id.price_label);
        balanceText = (TextView) findViewById(R.id.balance);

        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        titleText = (TextView) findViewById(R.id.price);

        inputLayout = (LinearLayout) findViewById(R.id.input_layout);
        inputEdit = (EditText) findViewById(R.id.input);

        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        mCancelButton = (Button) findViewById(R.id.payment_cancel);
        mCancelButton.setOnClickListener(cancelClickListener);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(confirmClickListener);
        retryButton = (Button) findViewById(R.id.retry);
        retryButton.setOnClickListener(retryClickListener);
        payButton = (Button) findViewById(R.id.pay);
        payButton.setOnClickListener(payClickListener);

        rechargeLayout = (LinearLayout) findViewById(R.id.recharge_layout);
        priceText = (TextView) findViewById(R.id.recharge_price);
        hintText = (TextView) findViewById(R.id.recharge_hint);
        helpText = (TextView) findViewById(R.id.help);
        helpText.setOnClickListener(helpClickListener);
        // The underline makes the help text look like a link. All listeners are attached here,
        // before startPayment runs.
        helpText.getPaint().setUnderlineText(true);
    }

    /**
     * Must run before any task or click uses the session or the order. It ends by starting the
     * initial query without a forced reload.
     */
    public void startPayment(Activity activity, PaymentSession session, PaymentOrder order,
            boolean quickly, int callingId) {
        mActivity = activity;
        paymentSession = session;
        paymentOrder = order;
        quickPayment = quickly;
        mCallingUid = callingId;
        refreshState(false);
    }

    /**
     * Simulates a click, so back follows the same path as tapping cancel, including an
     * ErrorClickListener set after a failed recharge.
     */
    protected void cancel() {
        mCancelButton.performClick();
    }

    /**
     * Reports error 1 to the session without any condition; PaymentActivity calls this from every
     * onDestroy.
     */
    public void destory() {
        paymentSession.deliverError(1, "payment exits unexpectedly");
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, the code that openRechargePage uses, is handled; any other code is
        // ignored.
        if (requestCode == 0) {
            if (quickPayment) {
                // When data is present, the result string is copied under payment_payment_result.
                // The same extras go to the session on success, or to the error listener on
                // failure.
                Bundle extras = new Bundle();
                if (data != null) {
                    extras.putString("payment_payment_result",
                            data.getStringExtra("payment_result"));
                }
                if (resultCode == BasePaymentActivity.RESULT_SUCCESS) {
                    paymentSession.deliverResult(extras);
                    mActivity.finish();
                } else if (resultCode == BasePaymentActivity.RESULT_CANCELED
                        || resultCode == BasePaymentActivity.RESULT_RETURN_TO_CALLER) {
                    // Returning to the caller forces a reload through PaymentQueryTask, while a
                    // plain cancel keeps the current state. Both cases restore the default cancel
                    // listener, replacing any error listener set earlier.
                    if (resultCode == BasePaymentActivity.RESULT_RETURN_TO_CALLER) {
                        refreshState(true);
                    }
                    mCancelButton.setOnClickListener(cancelClickListener);
                } else if (resultCode == BasePaymentActivity.RESULT_ERROR) {
                    // With null data, reason stays 1 and the message stays empty. With data, a
                    // missing payment_error still gives 1.
                    int reason = 1;
                    String msg = "";
                    if (data != null) {
                        reason = data.getIntExtra("payment_error", 1);
                        msg = data.getStringExtra("payment_error_des");
                    }
                    mCancelButton.setOnClickListener(
                            new ErrorClickListener(this, reason, msg, extras));
                }
            } else {
                // Outside quick mode the session is not finished here; success or a return to the
                // caller just reruns the initial query without forcing.
                if (resultCode == BasePaymentActivity.RESULT_SUCCESS ||
                        resultCode == BasePaymentActivity.RESULT_RETURN_TO_CALLER) {
                    refreshState(false);
                }
            }
        }
    }

    private void refreshState(boolean force) {
        startInitTask(force);
    }

    /**
     * handleRecharge and queryOrder use the same test. While it holds, recharge opens the recharge
     * page and queries go to BalanceQueryTask2; otherwise both use OrderPaymentTask. Example:
     * quick mode, lastQueryTime 0 and price 100 give openRechargePage.
     */
    final void handleRecharge() {
        if (quickPayment && lastQueryTime < price) {
            openRechargePage();
        } else {
            startDefaultQueryTask();
        }
    }

    final void queryOrder(String id) {
        if (quickPayment && lastQueryTime < price) {
            startRechargeQueryTask(id);
        } else {
            startQueryTaskWithId(id);
        }
    }

    /**
     * forceReload goes straight to PaymentQueryTask: startPayment passes false, and a
     * return-to-caller result in quick mode passes true.
     */
    final void startInitTask(boolean forceReload) {
        new PaymentQueryTask(this, paymentSession, paymentOrder, forceReload).execute();
    }

    final void startDefaultQueryTask() {
        new OrderPaymentTask(this, paymentSession, paymentOrder).execute();
    }

    private void startQueryTaskWithId(String id) {
        new OrderPaymentTask(this, paymentSession, paymentOrder, id).execute();
    }

    private void startRechargeQueryTask(String id) {
        new BalanceQueryTask2(this, paymentSession, paymentOrder, id).execute();
    }

    final void openRechargePage() {
        Map<String, String> stat = Maps.newHashMap();
        stat.put("type", "click");
        stat.put("name", "recharge");
        stat.put("parent", "pay");
        paymentSession.trackEvent(stat);
        // The extras carry the session, mode, price and order, and the market type is added only
        // when it is non-empty. Request code 0 brings the result back to handleActivityResult
        // through PaymentActivity.onActivityResult.
        Intent intent = new Intent(mActivity, RechargeActivity.class);
        intent.putExtra("payment_session", paymentSession);
        intent.putExtra("payment_quick", quickPayment);
        intent.putExtra("payment_price", price);
        intent.putExtra("payment_order", paymentOrder);
        if (!TextUtils.isEmpty(marketType)) {
            intent.putExtra("payment_market_type", marketType);
        }
        mActivity.startActivityForResult(intent, 0);
    }
}
