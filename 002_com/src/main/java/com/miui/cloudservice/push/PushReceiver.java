/*
 * Acts on push broadcasts that carry pushType, pushName and pushData extras. Watermark pushes
 * compare the pushed value with the local contact, SMS or call-log watermark and request a sync of
 * the matching authority when they differ. Private-address and sticky-thread pushes always request
 * an SMS provider sync. Cmd pushes either start a device action built from a JSON payload or pass
 * the payload to WebMessagingService.
 */
package com.miui.cloudservice.push;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.miui.cloudservice.mms.MmsSmsSyncAdapter;
import com.miui.cloudservice.mms.WebMessagingService;

import miui.account.extra.ExtraAccountManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        String pushType = intent.getStringExtra("pushType");
        String pushName = intent.getStringExtra("pushName");
        String pushData = intent.getStringExtra("pushData");
        Bundle extras = intent.getExtras();
        // cmd payloads may carry secrets such as a lock password
        Log.d("MicloudPushService", "receive broadcast { action=" + action + ", pushType=" + pushType + ", pushName=" + pushName + ", pushData=" + ("cmd".equals(pushType) ? "<hidden>" : pushData) + "}");

        if ("watermark".equals(pushType)) {
            Account account = ExtraAccountManager.getXiaomiAccount(context);
            // Without a signed-in account there is nothing to sync, so watermark pushes are
            // dropped.
            if (account == null) {
                return;
            }
            if ("micloud.contact.sync".equals(pushName)) {
                long localWatermark = MicloudPushProviderImpl.getContactWatermark(context, account);
                // The local number is compared as text: a local 120 against a pushed 125 requests
                // a sync, while a pushed 120 does nothing. A local fallback of 0 differs from any
                // pushed value other than 0.
                if (!TextUtils.equals(Long.toString(localWatermark), pushData)) {
                    ContentResolver.requestSync(account, "com.selterix.contacts", new Bundle());
                }
            } else if ("micloud.sms.sync".equals(pushName)) {
                // Unlike contacts and call log, the SMS sync request also passes the push's name
                // and data in its extras.
                if (!TextUtils.equals(MmsSmsSyncAdapter.getWatermark(context), pushData)) {
                    ContentResolver.requestSync(account, "com.xiaomi.mms.providers.SmsProvider", buildSyncExtras(pushName, pushData));
                }
            } else if ("micloud.priaddr.sync".equals(pushName) || "micloud.stkthrd.sync".equals(pushName)) {
                // the message sync's adapter syncs the private addresses or sticky threads for these
                ContentResolver.requestSync(account, "com.xiaomi.mms.providers.SmsProvider", buildSyncExtras(pushName, pushData));
            } else if ("micloud.wifi.sync".equals(pushName)) {
            } else if ("micloud.note.sync".equals(pushName)) {
            } else if ("micloude.calllog.sync".equals(pushName)) {
                long localWatermark = MicloudPushProviderImpl.getCallLogWatermark(context, account);
                if (!TextUtils.equals(Long.toString(localWatermark), pushData)) {
                    ContentResolver.requestSync(account, "miui_call_log", new Bundle());
                }
            }
        } else if ("cmd".equals(pushType)) {
            if ("micloud.find.cmd".equals(pushName)) {
                // The type extra picks which device action the payload drives.
                String cmdType = extras.getString("type");
                handleFindDeviceCmd(context, pushData, cmdType);
            } else if ("micloud.sms.cmd".equals(pushName)) {
                sendWebMessage(context, pushData);
            }
        }
    }

    void sendWebMessage(Context context, String data) {
        // Hands the raw payload to WebMessagingService under the detail extra; parsing is left to
        // that service.
        Intent sendIntent = new Intent(context, WebMessagingService.class);
        sendIntent.setAction("com.miui.cloudservice.mms.SEND_WEB_MESSAGE");
        sendIntent.putExtra("detail", data);
        context.startService(sendIntent);
    }

    /** The extras of a push's sync request: the sync adapter reads the push's name and data. */
    Bundle buildSyncExtras(String pushName, String pushData) {
        Bundle extras = new Bundle();
        extras.putString("pushName", pushName);
        extras.putString("pushData", pushData);
        return extras;
    }

    void handleFindDeviceCmd(Context context, String data, String cmdType) {
        try {
            JSONObject jsonData = new JSONObject(data);
            if (jsonData != null) {
                // msgId, time and digest are required, so a missing one throws JSONException and
                // nothing is started. auto defaults to false when absent.
                String msgId = jsonData.getString("msgId");
                String time = jsonData.getString("time");
                boolean auto = jsonData.optBoolean("auto");
                String digest = jsonData.getString("digest");
                Intent deviceIntent = new Intent();
                deviceIntent.putExtra("android.intent.extra.device_msgId", msgId);
                deviceIntent.putExtra("android.intent.extra.device_time", time);
                deviceIntent.putExtra("android.intent.extra.device_cmd", cmdType);
                deviceIntent.putExtra("android.intent.extra.device_auto", auto);
                deviceIntent.putExtra("android.intent.extra.device_digest", digest);
                String action = null;
                if ("location".equals(cmdType)) {
                    action = "miui.intent.action.REQUEST_LOCATION";
                } else if ("noise".equals(cmdType)) {
                    action = "miui.intent.action.NOISE";
                } else if ("lock".equals(cmdType)) {
                    action = "miui.intent.action.LOCK_DEVICE";
                    // A lock payload without pwd also throws before any service is started.
                    deviceIntent.putExtra("android.intent.extra.lock_password", jsonData.getString("pwd"));
                } else if ("wipe".equals(cmdType)) {
                    action = "miui.intent.action.WIPE_DATA";
                }
                // An unrecognised cmd type leaves action null, so no intent is sent.
                if (!TextUtils.isEmpty(action)) {
                    deviceIntent.setAction(action);
                    // FindDeviceService takes these actions; a service intent must name its package
                    deviceIntent.setPackage(context.getPackageName());
                    context.startService(deviceIntent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
