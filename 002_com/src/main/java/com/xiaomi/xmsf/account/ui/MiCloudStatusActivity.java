package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import ixtavex.android.app.MiNGActivity;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.MiCloudStatusService;
import com.xiaomi.xmsf.account.activation.XiaomiAccountHelper;
import com.xiaomi.xmsf.account.data.MiCloudStatusInfo;
import com.xiaomi.xmsf.account.data.MiCloudStatusInfo.QuotaInfo;

import miui.account.extra.ExtraAccountManager;

/**
 * The MiCloud status screen (opened from the space-usage row and the status notification): shows
 * the Xiaomi account's space usage as "used / total" from the quota that MiCloudStatusService
 * stores in the account's user data, asks the service for a fresh one, and shows that when
 * MICLOUD_STATUS_INFO_CHANGED arrives. With no Xiaomi account it closes.
 */
public class MiCloudStatusActivity extends MiNGActivity {
    private Account mAccount;
    private TextView mUsageText;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUsage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccount = ExtraAccountManager.getXiaomiAccount(this);
        if (mAccount == null) {
            finish();
            return;
        }
        setContentView(R.layout.micloud_status);
        mUsageText = (TextView) findViewById(R.id.micloud_status_usage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAccount != null) {
            registerReceiver(mReceiver,
                    new IntentFilter("com.xiaomi.xmsf.action.MICLOUD_STATUS_INFO_CHANGED"));
            updateUsage();
            MiCloudStatusService.startInfoQuery(this, mAccount.name);
        }
    }

    @Override
    protected void onPause() {
        if (mAccount != null) {
            unregisterReceiver(mReceiver);
        }
        super.onPause();
    }

    final void updateUsage() {
        String quotaString = AccountManager.get(this).getUserData(mAccount,
                "extra_micloud_status_info_quota");
        QuotaInfo quota = null;
        if (!TextUtils.isEmpty(quotaString)) {
            MiCloudStatusInfo statusInfo = new MiCloudStatusInfo(mAccount.name);
            statusInfo.parseQuotaString(quotaString);
            quota = statusInfo.getQuotaInfo();
        }
        if (quota == null) {
            mUsageText.setText(R.string.no_value);
        } else {
            mUsageText.setText(XiaomiAccountHelper.formatFileSize(quota.getUsed()) + " / "
                    + XiaomiAccountHelper.formatFileSize(quota.getTotal()));
        }
    }
}
