/*
 * Hands out one shared MarketImage per non-empty key, creating it on first request; a null or
 * empty key yields null.
 */
package com.xiaomi.market.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class EntryCache {
    /**
     * Static, so every EntryCache instance shares the same images, and no code here ever removes
     * an entry.
     */
    private static Map<String, MarketImage> sCache = new HashMap<>();

    EntryCache() {
    }

    public MarketImage getOrCreate(String key) {
        MarketImage marketImage;
        synchronized (this) {
            if (TextUtils.isEmpty(key)) {
                marketImage = null;
            } else {
                marketImage = sCache.get(key);
                if (marketImage == null) {
                    marketImage = new MarketImage(key);
                    sCache.put(key, marketImage);
                }
            }
        }
        return marketImage;
    }
}
