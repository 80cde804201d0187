/*
 * Handles one incoming push message when run, typically on a worker thread. For "watermark" pushes
 * it gets the device account, compares a locally stored watermark with the pushed value and asks
 * ContentResolver to sync the matching authority when they differ; two SMS-provider names sync
 * without any comparison. For "cmd" pushes it hands the value to the receiver's find-device or
 * web-message handler. Every input is fixed in the constructor and read only in run, and the
 * receiver also builds the sync extras.
 */
package com.miui.cloudservice.push;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.miui.cloudservice.mms.MmsSmsSyncAdapter;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.debug.DebugException;

import normerio.miui.accounts.ExtraAccountManager;

class PushEventTask implements Runnable {
    final PushReceiver receiver;

    final String pushType;

    final Context context;

    final String pushName;

    final String pushValue;

    final Bundle extras;

    PushEventTask(PushReceiver receiver, String pushType, Context context,
            String pushName, String pushValue, Bundle extras) {
        this.receiver = receiver;
        this.pushType = pushType;
        this.context = context;
        this.pushName = pushName;
        this.pushValue = pushValue;
        this.extras = extras;
    }

    @Override
    public void run() {
        if ("watermark".equals(pushType)) {
            // Without an account no sync can be requested, so every watermark push is dropped
            // here; cmd pushes never reach this lookup.
            Account account = ExtraAccountManager.getXiaomiAccount(context);
            if (account == null) {
                return;
            }
            if ("micloud.contact.sync".equals(pushName)) {
                // The numeric watermark is turned into a decimal string so it can be compared with
                // pushValue as text: a stored 1500 against a pushed "1500" requests nothing, while
                // a pushed "1600" starts a sync.
                String wm = Long.toString(MicloudPushProviderImpl.getContactWatermark(context, account));
                if (!TextUtils.equals(wm, pushValue)) {
                    if (CommonConstants.IS_DEBUG) {
                        Log.i("PushReceiver", "-----------------requestSync-----------------    authority = com.selterix.contacts", new DebugException());
                    }
                    // Contacts sync is requested with an empty Bundle, whereas the SMS branches
                    // pass extras built by the receiver from the push name and value.
                    ContentResolver.requestSync(account, "com.selterix.contacts", new Bundle());
                }

            } else if ("micloud.sms.sync".equals(pushName)) {
                String wm = MmsSmsSyncAdapter.getWatermark(context);
                Log.i("PushReceiver", "PushReceiver    onReceive   sms_sync  watermark = " + wm);
                if (!TextUtils.equals(wm, pushValue)) {
                    // request sms sync
                    Bundle extras = receiver.buildSyncExtras(pushName, pushValue);
                    ContentResolver.requestSync(account, "com.xiaomi.mms.providers.SmsProvider", extras);
                }

            } else if ("micloud.priaddr.sync".equals(pushName)) {
                // No watermark is compared here, so each such push requests a sync.
                Bundle extras = receiver.buildSyncExtras(pushName, pushValue);
                ContentResolver.requestSync(account, "com.xiaomi.mms.providers.SmsProvider", extras);
                
            } else if ("micloud.stkthrd.sync".equals(pushName)) {
                Bundle extras = receiver.buildSyncExtras(pushName, pushValue);
                ContentResolver.requestSync(account, "com.xiaomi.mms.providers.SmsProvider", extras);

            } else if ("micloud.wifi.sync".equals(pushName)) {
                // TODO: add wifi sync intent to account manager
            } else if ("micloud.note.sync".equals(pushName)) {
                // TODO: add note sync intent to account manager
            } else if ("micloude.calllog.sync".equals(pushName)) {
                String wm = Long.toString(
                        MicloudPushProviderImpl.getCallLogWatermark(context, account));
                if (!TextUtils.equals(wm, pushValue)) {
                    ContentResolver.requestSync(account, "miui_call_log", new Bundle());
                }
            }

        } else if ("cmd".equals(pushType)) {
            if ("micloud.find.cmd".equals(pushName)){
                // The extras field is read only in this branch, so it must be non-null when a find
                // command arrives.
                String lid = extras.getString("type");
                receiver.handleFindDeviceCmd(context, pushValue, lid);
            } else if ("micloud.sms.cmd".equals(pushName)){
                // The push value is passed on unchanged as the message content.
                receiver.sendWebMessage(context, pushValue);
            }
        }
    }
}
