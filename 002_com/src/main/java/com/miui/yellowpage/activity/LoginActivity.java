/*
 * Sets the title from the intent's title extra. It then passes R.string.login_before_use, a
 * LoginConfirmListener that holds the "service_token_id" value and a LoginCancelListener through a
 * call chain on v.
 */
package com.miui.yellowpage.activity;

import android.content.Intent;
import android.os.Bundle;

import com.miui.selterix.R;
import ixtavex.android.app.v;

public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String sid = intent.getStringExtra("service_token_id");
        this.mActionBar.setTitle(intent.getStringExtra("android.intent.extra.TITLE"));
        new v(this).iQ(R.string.login_before_use).a(R.string.login_ok, new LoginConfirmListener(this, sid)).a(new LoginCancelListener(this)).adp();
    }
}
