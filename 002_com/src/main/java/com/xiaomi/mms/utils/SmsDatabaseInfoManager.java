/*
 * Single-instance filter that trims SMS content values down to the column names of either the
 * system sms URI or the app's own SMS provider URI. Each column set is loaded on first use and
 * then cached in a static set.
 */
package com.xiaomi.mms.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.android.collect.Sets;

import mms.values.MessageValueMapper;

import java.util.Set;

public enum SmsDatabaseInfoManager {
    INSTANCE;
    
    /**
     * An empty set means it has not been loaded yet, so a load that returns no columns is repeated
     * on the next call.
     */
    private static Set<String> smsFilterSet = Sets.newHashSet();
    private static Set<String> smsProviderFilterSet = Sets.newHashSet();
    private static final Uri SMS_PROVIDER_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");
    private static final Uri SMS_URI = Uri.parse("content://sms");

    /**
     * Synchronized on the only instance, so two callers cannot both see an empty cache and fill it
     * twice.
     */
    public synchronized ContentValues filterRawValuesIfNeeded(Context context, ContentValues contentValues, boolean forSystemProvider) {
        if (forSystemProvider) {
            if (smsFilterSet.size() == 0) {
                smsFilterSet.addAll(DatabaseFilterUtils.loadFilterSet(context, SMS_URI));
            }
        } else if (smsProviderFilterSet.size() == 0) {
            smsProviderFilterSet.addAll(DatabaseFilterUtils.loadFilterSet(context, SMS_PROVIDER_URI));
        }
        return MessageValueMapper.normalizeValues(DatabaseFilterUtils.filterValues(context, contentValues, forSystemProvider ? smsFilterSet : smsProviderFilterSet));
    }
}
