/*
 * Runs the handling of one push message as a Runnable, using the message type, sync type,
 * watermark and extras captured when it is built. For "watermark" messages it needs a Xiaomi
 * account. It compares the pushed watermark with the locally stored one for that data type and
 * asks ContentResolver to sync the matching authority when they differ, or always for some types.
 * For "cmd" messages it hands the payload back to the owning PushReceiver's find-device or
 * web-message handler. All fields are final, so a task carries no state between runs.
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

class PushReceiveTask implements Runnable
{

    /**
     * The arguments are stored unchanged. For "cmd" messages, syncType holds the command name and
     * watermark holds the command payload.
     */
    PushReceiveTask(PushReceiver pushreceiver, String s, Context context1, String s1, String s2, Bundle bundle)
    {
        pushReceiver = pushreceiver;
        messageType = s;
        context = context1;
        syncType = s1;
        watermark = s2;
        extras = bundle;
    }

    @Override
    public void run()
    {
        if("watermark".equals(messageType))
        {
            Account account = ExtraAccountManager.getXiaomiAccount(context);
            // Without a Xiaomi account, every watermark message is dropped without any sync
            // request.
            if(account != null)
                if("micloud.contact.sync".equals(syncType))
                {
                    long l = MicloudPushProviderImpl.getContactWatermark(context, account);
                    // The local watermark is a long compared as its decimal text. Local 1024
                    // against a pushed "1024" does not sync, but "1025" does, and so does "01024"
                    // because it differs textually.
                    if(!TextUtils.equals(Long.toString(l), watermark))
                    {
                        if(CommonConstants.IS_DEBUG)
                            Log.i("PushReceiver", "-----------------requestSync-----------------    authority = com.selterix.contacts", new DebugException());
                        // The contacts sync is requested with an empty extras bundle, unlike the
                        // SMS-provider syncs below.
                        ContentResolver.requestSync(account, "com.selterix.contacts", new Bundle());
                    }
                } else
                if("micloud.sms.sync".equals(syncType))
                {
                    String s = MmsSmsSyncAdapter.getWatermark(context);
                    Log.i("PushReceiver", (new StringBuilder()).append("PushReceiver    onReceive   sms_sync  watermark = ").append(s).toString());
                    // TextUtils.equals counts two nulls as equal, so a missing local and missing
                    // pushed watermark trigger no sync.
                    if(!TextUtils.equals(s, watermark))
                        ContentResolver.requestSync(account, "com.xiaomi.mms.providers.SmsProvider", pushReceiver.buildSyncExtras(syncType, watermark));
                } else
                if("micloud.priaddr.sync".equals(syncType))
                    ContentResolver.requestSync(account, "com.xiaomi.mms.providers.SmsProvider", pushReceiver.buildSyncExtras(syncType, watermark));
                else
                if("micloud.stkthrd.sync".equals(syncType))
                    ContentResolver.requestSync(account, "com.xiaomi.mms.providers.SmsProvider", pushReceiver.buildSyncExtras(syncType, watermark));
                else
                if("micloud.wifi.sync".equals(syncType))
                    ;
                else
                if("micloud.note.sync".equals(syncType))
                    ;
                else
                if("micloude.calllog.sync".equals(syncType))
                {
                    long l1 = MicloudPushProviderImpl.getCallLogWatermark(context, account);
                    // This uses the same decimal-string comparison as the contacts case; a
                    // mismatch requests a call-log sync with no extras.
                    if(!TextUtils.equals(Long.toString(l1), watermark))
                        ContentResolver.requestSync(account, "miui_call_log", new Bundle());
                }
        } else
        if("cmd".equals(messageType))
        {
            if("micloud.find.cmd".equals(syncType))
            {
                // The "type" extra qualifies the find-device command, whose payload travels in
                // watermark.
                String s1 = extras.getString("type");
                pushReceiver.handleFindDeviceCmd(context, watermark, s1);
            } else
            if("micloud.sms.cmd".equals(syncType))
            {
                pushReceiver.sendWebMessage(context, watermark);
                return;
            }
        }
        // Unrecognised message or sync types fall through here and do nothing.
        return;
    }

    final Context context;
    final Bundle extras;
    final String messageType;
    final PushReceiver pushReceiver;
    final String syncType;
    final String watermark;
}
