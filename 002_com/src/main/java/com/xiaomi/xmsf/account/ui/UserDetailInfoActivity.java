package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

import ixtavex.android.app.MiNGActivity;

/**
 * The account details screen (opened from the MiCloud settings title): hosts
 * UserDetailInfoFragment, which gets the intent's extras ("extra_account") as its arguments.
 */
public class UserDetailInfoActivity extends MiNGActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            UserDetailInfoFragment fragment = new UserDetailInfoFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
