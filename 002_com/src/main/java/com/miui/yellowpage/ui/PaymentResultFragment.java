/*
 * Screen that shows the outcome of a payment: an icon, a title, a summary, a back button and an
 * underlined, clickable hint. After the activity is created, it installs a RequestController with
 * a PaymentResultCallback. It requests the order status only when its arguments name the shop pay
 * channel. The callback then drives showResult and the back button's enabled state.
 */
package com.miui.yellowpage.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.net.WebHelper;
import com.miui.yellowpage.base.request.BaseRequest;
import com.miui.yellowpage.loader.RequestController;
import com.miui.yellowpage.request.ApiRequest;
import com.miui.yellowpage.utils.CallbackClickableSpan;
import com.miui.yellowpage.utils.ClickListener;

public class PaymentResultFragment extends BaseFragment implements View.OnClickListener {
    private TextView summaryView;
    private ImageView iconView;
    private TextView titleView;
    private PaymentResultCallback resultCallback;
    /**
     * Package-private so PaymentResultCallback can disable the button during the request.
     */
    Button backButton;
    /**
     * Receives clicks on the failed hint span built in setupFailedHint.
     */
    private ClickListener linkListener = new ContactsDisplayFragment(this);
    private TextView failedHintView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.payment_result_fragment, container, false);
        this.iconView = (ImageView) root.findViewById(R.id.payment_result_icon);
        this.titleView = (TextView) root.findViewById(R.id.payment_result_title);
        this.summaryView = (TextView) root.findViewById(R.id.payment_result_summary);
        this.backButton = (Button) root.findViewById(R.id.payment_back);
        this.backButton.setOnClickListener(this);
        this.failedHintView = (TextView) root.findViewById(R.id.payment_failed_hint);
        // Must run after failedHintView is found, because it writes into that view.
        setupFailedHint();
        return root;
    }

    private void setupFailedHint() {
        SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.payment_failed_common_problems));
        // Both spans cover the whole string, so a tap anywhere on it reaches linkListener and all
        // of it takes the primary text color.
        sb.setSpan(new CallbackClickableSpan(this.linkListener), 0, sb.length(), 33);
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.v5_primary_text_color_light)), 0, sb.length(), 33);
        this.failedHintView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.failedHintView.setText(sb);
        // LinkMovementMethod is needed for the clickable span to receive taps at all.
        this.failedHintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller and callback are set before checkPayChannel, because that call may start
        // the request immediately.
        this.mRequestLoader = new RequestController();
        this.resultCallback = new PaymentResultCallback(this);
        this.mRequestLoader.setResultCallback(this.resultCallback);
        checkPayChannel();
    }

    private void checkPayChannel() {
        Bundle args = getArguments();
        if (args != null) {
            String payChannel = args.getString("pay_channel");
            // Missing arguments, or a missing or different channel, send no request, and the
            // screen keeps the layout's initial content.
            if (!TextUtils.isEmpty(payChannel) && "pay_channel_mishop".equals(payChannel)) {
                requestOrderStatus(args);
            }
        }
    }

    private void requestOrderStatus(Bundle args) {
        this.mRequestLoader.execute(createOrderRequest(args.getString("order_id")), new SelectionResult(this));
    }

    private BaseRequest createOrderRequest(String orderId) {
        ApiRequest request = new ApiRequest(this.mActivity, WebHelper.getOrderStatusUrl(), 1);
        request.putParam("order_id", orderId);
        // Caching is off, so each visit asks for the current order status.
        request.setCacheEnabled(false);
        return request;
    }

    final void showResult(int position, String title, String subtitle) {
        // Position 0 is success, 1 is error and 2 is warning. Any other value keeps the current
        // icon but still replaces both texts.
        if (position == 0) {
            this.iconView.setImageResource(R.drawable.pay_success);
        } else if (position == 1) {
            this.iconView.setImageResource(R.drawable.pay_error);
        } else if (position == 2) {
            this.iconView.setImageResource(R.drawable.pay_warning);
        }
        this.titleView.setText(title);
        this.summaryView.setText(subtitle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_back:
                this.mActivity.onBackPressed();
                return;
            default:
                return;
        }
    }
}
