/*
 * Copies a request's parameters into a new set tied to the same connection, keeping only entries
 * whose value is non-empty; kept values are copied unchanged.
 */
package com.xiaomi.market.model;

import android.text.TextUtils;

import java.util.TreeMap;

class FilteredParams extends RequestParams {
    final SignedConnection2 mOwner;

    public FilteredParams(SignedConnection2 owner, RequestParams target) {
        super(owner, false);
        this.mOwner = owner;
        if (!target.isEmpty()) {
            TreeMap<String, String> map = target.getParams();
            for (String key : map.keySet()) {
                String value = map.get(key);
                if (!TextUtils.isEmpty(value)) {
                    putString(key, value);
                }
            }
        }
    }
}
