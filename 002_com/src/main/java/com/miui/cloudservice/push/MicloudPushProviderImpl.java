/*
 * Builds the watermark list that this WatermarkListProvider serves for an account. loadWatermarks
 * creates one named entry per listed sync type, each with label p. The contact and call-log values
 * come from two static helpers, which PushReceiver also calls to compare pushed watermarks with
 * local ones.
 */
package com.miui.cloudservice.push;

import android.accounts.Account;
import android.content.Context;

import com.miui.cloudservice.calllog.CallLogSyncAdapter;
import com.miui.cloudservice.contacts.ContactsCloudSyncAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import miui.provider.NamedEntry;
import miui.provider.WatermarkListProvider;

public class MicloudPushProviderImpl extends WatermarkListProvider {

    /**
     * The order here is the order of the returned entries. The SMS type matches an empty branch,
     * so its watermark keeps the initial 0.
     */
    private static List<String> syncTypes;

    static {
        syncTypes = new ArrayList<String>();
        syncTypes.add("micloud.contact.sync");
        syncTypes.add("micloud.sms.sync");
        syncTypes.add("micloude.calllog.sync");
    }

    @Override
    protected List<NamedEntry> loadWatermarks(Context context, Account account) {
        List<NamedEntry> watermarks = new ArrayList<NamedEntry>();
        for (String st : syncTypes) {
            long watermark = 0;
            if ("micloud.contact.sync".equals(st)) {
                watermark = getContactWatermark(context, account);
            } else if ("micloud.sms.sync".equals(st)) {
            } else if ("micloud.wifi.sync".equals(st)) {
            } else if ("micloud.note.sync".equals(st)) {
            } else if ("micloude.calllog.sync".equals(st)) {
                watermark = getCallLogWatermark(context, account);
            }
            watermarks.add(new NamedEntry(st, watermark, "p"));
        }
        return watermarks;
    }

    @Override
    protected String getAuthority() {
        return "com.selterix.cloudservice";
    }

    /**
     * Returns the contacts sync key, or 0 when reading it throws IOException.
     */
    public static long getContactWatermark(Context context, Account account) {
        long watermark = 0;
        try {
            watermark = ContactsCloudSyncAdapter.getSyncKey(context, account);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return watermark;
    }

    public static long getCallLogWatermark(Context context, Account account) {
        long watermark = 0;
        try {
            // A null or non-numeric key makes parseLong throw NumberFormatException, so the result
            // falls back to 0.
            watermark = Long.parseLong(CallLogSyncAdapter.getDefaultSyncKey(context, account));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return watermark;
    }
}
