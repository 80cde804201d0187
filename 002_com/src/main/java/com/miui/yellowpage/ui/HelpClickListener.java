/*
 * On click, opens the in-app web activity on a fixed help page. The page title is the recharge
 * help string, passed under "web_title", and the address is passed under "web_url". The owning
 * result fragment's context starts the activity.
 */
package com.miui.yellowpage.ui;

import android.content.Intent;

import com.miui.yellowpage.R;
import com.miui.yellowpage.activity.InternalWebActivity;
import com.miui.yellowpage.utils.ClickListener;

class HelpClickListener implements ClickListener {
    final RechargeResultFragment fragment;
    
    HelpClickListener(RechargeResultFragment rechargeResultFragment) {
        this.fragment = rechargeResultFragment;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(this.fragment.mContext, InternalWebActivity.class);
        intent.putExtra("web_title", this.fragment.getString(R.string.recharge_help));
        intent.putExtra("web_url", "http://faq.example/?note/view/19.html");
        this.fragment.startActivity(intent);
    }

}
