/*
 * Login-gated screen that hosts one order fragment for a merchant. onCreate copies the merchant id
 * from the launching intent into the fragment arguments and builds the title, and newFragmentByTag
 * creates the fragment when showFragment asks for the matching tag.
 */
package com.miui.yellowpage.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.selterix.R;
import com.miui.yellowpage.ui.BaseFragment;
import com.miui.yellowpage.ui.OrderFragment;

public class OrderActivity extends BaseActivity {

    @Override
    protected boolean requireLogin() {
        return true;
    }

    @Override
    protected String getServiceTokenId() {
        return "spbook";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String merchantId = getIntent().getStringExtra("merchant_id");
        String merchantTitle = getIntent().getStringExtra("merchant_title");
        Bundle bundle = new Bundle();
        bundle.putString("merchant_id", merchantId);
        String title = getString(R.string.order_merchant_title);
        // Without a merchant title the plain title is shown; otherwise the plain title and the
        // merchant title are combined through the format string.
        if (!TextUtils.isEmpty(merchantTitle)) {
            title = getString(R.string.order_merchant_title_format, title, merchantTitle);
        }
        showFragment("OrderFragment", title, bundle, false);
    }

    @Override
    protected BaseFragment newFragmentByTag(String tag) {
        // This tag must match the one passed to showFragment in onCreate; any other tag yields
        // null.
        if ("OrderFragment".equals(tag)) {
            return new OrderFragment();
        }
        return null;
    }
}
