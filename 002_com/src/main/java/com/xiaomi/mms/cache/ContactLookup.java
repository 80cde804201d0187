package com.xiaomi.mms.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.xiaomi.mms.utils.FixedSizeMap;

import normerio.miui.telephony.PhoneNumberUtils;

/**
 * The MX id cache of the compose screens: which numbers can take MX messages, keyed by the
 * normalized number. Its entries come from the MX id server, which is not part of this app, so
 * no entry is ever filled here: every lookup finds nothing, and callers fall back to plain SMS/MMS.
 * Screens that show MX state register an IdCallback for the server's updates.
 */
public class ContactLookup {
    private static final FixedSizeMap<String, MxIdCacheItem> cache = new FixedSizeMap<String, MxIdCacheItem>(300, 300);
    private static final List<IdCallback> callbacks = new ArrayList<IdCallback>();

    private ContactLookup() {
    }

    /** Chinese numbers keep the number alone; others get "+" and their country code. */
    public static String normalize(String number) {
        PhoneNumberUtils.PhoneNumber pn = PhoneNumberUtils.PhoneNumber.parse(number);
        String normalized = pn.getNormalizedNumber(!pn.isChineseNumber(), false);
        pn.recycle();
        return normalized;
    }

    /** The entry for the number, even an expired one; null when there is none. */
    public static MxIdCacheItem lookup(Context context, String address) {
        return findCacheItem(context, address, true);
    }

    public static MxIdCacheItem findMxIdCacheItem(Context context, String address) {
        return findCacheItem(context, address, true);
    }

    /** The unexpired entry for the number, or null. */
    public static MxIdCacheItem getCachedMxIdItem(String address) {
        return get(normalize(address), false);
    }

    public static MxIdCacheItem findCacheItem(Context context, String address, boolean allowExpired) {
        return get(normalize(address), allowExpired);
    }

    private static synchronized MxIdCacheItem get(String key, boolean allowExpired) {
        MxIdCacheItem item = cache.get(key);
        return item != null && (allowExpired || !item.isExpired()) ? item : null;
    }

    public static void addCallback(IdCallback callback) {
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public static void removeCallback(IdCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }
}
