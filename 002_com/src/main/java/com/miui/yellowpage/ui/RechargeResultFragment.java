/*
 * Shows the outcome of a recharge as a status icon, title and subtitle, with a clickable help
 * notice and a back button. Once the activity exists, it creates a RequestController with a
 * PayResultListener as its result callback. Only for the mishop pay channel does it then request
 * the order status by order id. updateStatus writes to views found in onCreateView, so it cannot
 * run before that.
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

import com.miui.yellowpage.base.request.BaseRequest;
import com.miui.yellowpage.base.location.ApiUrls;
import com.miui.yellowpage.loader.RequestController;
import com.miui.yellowpage.request.ApiRequest;
import com.miui.yellowpage.utils.ClickListener;
import com.miui.yellowpage.utils.CallbackClickableSpan;

public class RechargeResultFragment extends BaseYellowPageFragment implements View.OnClickListener {
    Button backButton;
    /**
     * Given to the clickable span that covers the whole notice, so a tap anywhere on the notice
     * reaches it.
     */
    private ClickListener linkClickListener = new HelpClickListener(this);
    private PayResultListener loaderCallbacks;
    private TextView noticeView;
    private ImageView statusIcon;
    private TextView subtitleView;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(2130903487, container, false);
        this.statusIcon = (ImageView) contentView.findViewById(2131690652);
        this.titleView = (TextView) contentView.findViewById(2131690653);
        this.subtitleView = (TextView) contentView.findViewById(2131690654);
        this.backButton = (Button) contentView.findViewById(2131690656);
        this.backButton.setOnClickListener(this);
        this.noticeView = (TextView) contentView.findViewById(2131690655);
        setupNoticeText();
        return contentView;
    }

    private void setupNoticeText() {
        SpannableStringBuilder str = new SpannableStringBuilder(getString(2131495290));
        str.setSpan(new CallbackClickableSpan(this.linkClickListener), 0, str.length(), 33);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(2131230841)), 0, str.length(), 33);
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        this.noticeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.noticeView.setText(str);
        // Without LinkMovementMethod the clickable span would receive no taps.
        this.noticeView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback must be set before checkPayChannel fires the first request, or the result
        // would have nowhere to go.
        this.mRequestLoader = new RequestController();
        this.loaderCallbacks = new PayResultListener(this);
        this.mRequestLoader.setResultCallback(this.loaderCallbacks);
        checkPayChannel();
    }

    private void checkPayChannel() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String payChannel = arguments.getString("pay_channel");
            // A missing, empty or different channel sends no request, and the views stay as laid
            // out.
            if (!TextUtils.isEmpty(payChannel) && "pay_channel_mishop".equals(payChannel)) {
                startMishopPayment(arguments);
            }
        }
    }

    private void startMishopPayment(Bundle arguments) {
        this.mRequestLoader.execute(buildOrderRequest(arguments.getString("order_id")), new ThumbnailSource(this));
    }

    private BaseRequest buildOrderRequest(String orderId) {
        ApiRequest request = new ApiRequest(this.mContext, ApiUrls.getOrderStatusUrl(), 1);
        request.putParam("order_id", orderId);
        // Caching is off so each check fetches the current order status rather than a stored one.
        request.setCacheEnabled(false);
        return request;
    }

    final void updateStatus(int status, String title, String subtitle) {
        // Status values other than 0, 1 and 2 keep the current icon but still set both texts.
        if (status == 0) {
            this.statusIcon.setImageResource(2130838774);
        } else if (status == 1) {
            this.statusIcon.setImageResource(2130838773);
        } else if (status == 2) {
            this.statusIcon.setImageResource(2130838775);
        }
        this.titleView.setText(title);
        this.subtitleView.setText(subtitle);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener, so any other id does
        // nothing.
        switch (v.getId()) {
            case 2131690656:
                this.mActivity.onBackPressed();
                return;
            default:
                return;
        }
    }
}
