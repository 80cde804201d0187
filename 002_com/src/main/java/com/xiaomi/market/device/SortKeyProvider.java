package com.xiaomi.market.device;

import com.xiaomi.market.ToastUtils;

import miui.mihome.t9.pinyin.HanziToPinyinHelper;

/**
 * Gives the key that app names sort by: each Chinese character is replaced by its first pinyin
 * reading followed by a space, so Chinese names sort among Latin ones; other characters stay.
 */
public class SortKeyProvider {
    private static SortKeyProvider sInstance;
    private final HanziToPinyinHelper helper;

    private SortKeyProvider(HanziToPinyinHelper helper) {
        this.helper = helper;
    }

    public static synchronized SortKeyProvider getInstance() {
        if (sInstance == null) {
            sInstance = new SortKeyProvider(HanziToPinyinHelper.getInstance(ToastUtils.getContext()));
        }
        return sInstance;
    }

    public String getSortKey(String name) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            String[] readings = c >= '\u4e00' && c <= '\u9fa5' ? helper.getPinyinString(c) : null;
            if (readings != null && readings.length > 0) {
                key.append(readings[0]).append(' ');
            } else {
                key.append(c);
            }
        }
        return key.toString();
    }
}
