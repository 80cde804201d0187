package com.miui.yellowpage.ui;

import android.content.Intent;

import com.miui.selterix.R;
import com.miui.yellowpage.activity.InternalWebActivity;
import com.miui.yellowpage.utils.ClickListener;

/**
 * Taps on the payment result's failure hint: opens the payment's common problems in
 * InternalWebActivity, as the recharge help link does.
 */
class ContactsDisplayFragment implements ClickListener {
    final PaymentResultFragment fragment;

    ContactsDisplayFragment(PaymentResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(fragment.getActivity(), InternalWebActivity.class);
        intent.putExtra("web_title", fragment.getString(R.string.payment_failed_common_problems));
        intent.putExtra("web_url", "http://faq.example/?note/view/19.html");
        fragment.startActivity(intent);
    }
}
