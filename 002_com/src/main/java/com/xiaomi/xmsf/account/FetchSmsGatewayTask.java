/*
 * Fetches the SMS gateway configuration from the cloud on a background thread. A non-empty result
 * is stored in the system setting sms_gw_config, and the time of the write is saved in
 * preferences. Afterwards the task reports EVENT_GET_SMS_GW to ActivateService on the main thread.
 */
package com.xiaomi.xmsf.account;

import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.account.cloud.PrefsHelper;

import java.io.IOException;

import normerio.miui.net.exception.InvalidResponseException;

class FetchSmsGatewayTask extends AsyncTask<Void, Void, Integer> {
    final ActivateService service;

    FetchSmsGatewayTask(ActivateService activateService) {
        this.service = activateService;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String gatewayConfig = null;
        try {
            Log.d("ActivateService", "Start fetching sms gateways");
            gatewayConfig = CloudHelper.fetchSmsGateway();
        } catch (InvalidResponseException e2) {
            e2.printStackTrace();
        }
        if (!TextUtils.isEmpty(gatewayConfig)) {
            Log.d("ActivateService", "Fetched sms gateways, writing into system settings.");
            Settings.System.putString(this.service.getContentResolver(), "sms_gw_config", gatewayConfig);
            PrefsHelper.saveLong(this.service, "pref_gw_update_time", System.currentTimeMillis());
        }
        // The reported code is 0 whether or not anything was fetched or written.
        return Integer.valueOf(0);
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.service.notifyResult(ActivateService.EVENT.EVENT_GET_SMS_GW, result.intValue());
    }
}
