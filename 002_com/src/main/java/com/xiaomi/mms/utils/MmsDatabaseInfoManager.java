/*
 * Single-instance filter that trims MMS content values down to the column names of either the
 * system mms URI or the app's own MMS provider URI. Each column set is loaded on first use and
 * then cached in a static set.
 */
package com.xiaomi.mms.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.android.collect.Sets;

import mms.values.MessageValueMapper;

import java.util.Set;

public enum MmsDatabaseInfoManager {
    INSTANCE;
    
    /**
     * An empty set means it has not been loaded yet, so a load that returns no columns is repeated
     * on the next call.
     */
    private static Set<String> mmsFilterSet = Sets.newHashSet();
    private static Set<String> mmsProviderFilterSet = Sets.newHashSet();
    private static final Uri MMS_PROVIDER_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider");
    private static final Uri MMS_URI = Uri.parse("content://mms");

    /**
     * Synchronized on the only instance, so two callers cannot both see an empty cache and fill it
     * twice.
     */
    public synchronized ContentValues filterRawValuesIfNeeded(Context context, ContentValues contentValues, boolean forSystemProvider) {
        if (forSystemProvider) {
            if (mmsFilterSet.size() == 0) {
                mmsFilterSet.addAll(DatabaseFilterUtils.loadFilterSet(context, MMS_URI));
            }
        } else if (mmsProviderFilterSet.size() == 0) {
            mmsProviderFilterSet.addAll(DatabaseFilterUtils.loadFilterSet(context, MMS_PROVIDER_URI));
        }
        return MessageValueMapper.normalizeValues(DatabaseFilterUtils.filterValues(context, contentValues, forSystemProvider ? mmsFilterSet : mmsProviderFilterSet));
    }
}
