/*
 * Picks how to pay once the host activity exists. The arguments must name the "pay_channel_mishop"
 * channel, or nothing happens. If a security pay key is present and the feature is available, it
 * tries a native payment task first. It falls back to showing the web payment fragment with the
 * same arguments when that is not possible.
 */
package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.selterix.R;
import com.miui.yellowpage.activity.BaseActivity;
import com.miui.yellowpage.utils.ServiceUtils;

public class MiShopPayFragment extends BaseFragment {
    Bundle arguments;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPayChannel();
    }

    private void loadPayChannel() {
        arguments = getArguments();
        if (arguments != null) {
            String payChannel = arguments.getString("pay_channel");
            if (!TextUtils.isEmpty(payChannel) && "pay_channel_mishop".equals(payChannel)) {
                showPayFragment(arguments);
            }
        }
    }

    private void showPayFragment(Bundle arguments) {
        // Web payment is the default and only stays off if a native task is actually started.
        boolean isWebPayment = true;
        String onlineOrderNo = arguments.getString("security_pay_key");
        if (!TextUtils.isEmpty(onlineOrderNo) && ServiceUtils.isFeatureAvailable(mActivity)) {
            // Any false return from startTask leaves web payment selected as the fallback.
            isWebPayment = !ServiceUtils.startTask(mActivity, new PayResultHandler(this), onlineOrderNo);
        }
        if (isWebPayment) {
            ((BaseActivity) mActivity).showFragment("MiShopWebPayFragment", getResources().getString(R.string.mishop_web_payment_title), arguments, false);
        }
    }
}
