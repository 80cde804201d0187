package com.miui.yellowpage.activity;

import android.os.Bundle;

import com.miui.yellowpage.ui.BaseFragment;
import com.miui.yellowpage.ui.MiShopPayFragment;
import com.miui.yellowpage.ui.PaymentResultFragment;
import com.miui.yellowpage.ui.WebPayFragment;

/**
 * Pays an order of the recharge history: the shop's payment with the intent's extras (channel,
 * order id, pay key, fee, web pay url), its web page, then the order's result.
 */
public class PaymentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment("MiShopPayFragment", null, getIntent().getExtras(), false);
    }

    /** Back goes to the web payment's page first; leaving that page shows the order's result. */
    @Override
    public void onBackPressed() {
        WebPayFragment web = (WebPayFragment) getFragmentManager().findFragmentByTag("MiShopWebPayFragment");
        if (web == null || !web.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected BaseFragment newFragmentByTag(String tag) {
        if ("MiShopPayFragment".equals(tag)) {
            return new MiShopPayFragment();
        } else if ("MiShopWebPayFragment".equals(tag)) {
            return new WebPayFragment();
        } else if ("PaymentResultFragment".equals(tag)) {
            return new PaymentResultFragment();
        }
        return null;
    }
}
