/*
 * Builds a copy of a request's parameters with each value AES-encoded under the given security
 * key. Empty values, and values whose encoding comes back empty, are dropped, so the copy can hold
 * fewer keys than the source.
 */
package com.xiaomi.market.model;

import android.text.TextUtils;

import com.xiaomi.market.device.Base64Utils;

import java.util.TreeMap;

class EncryptedParams extends RequestParams {
    final SignedConnection2 mAccount;

    public EncryptedParams(SignedConnection2 account, RequestParams target, String security) {
        super(account, false);
        this.mAccount = account;
        if (!target.isEmpty()) {
            TreeMap<String, String> map = target.getParams();
            for (String key : map.keySet()) {
                String value = map.get(key);
                if (!TextUtils.isEmpty(value)) {
                    String encoded = Base64Utils.encodeAES(value, security);
                    if (!TextUtils.isEmpty(encoded)) {
                        putString(key, encoded);
                    }
                }
            }
        }
    }
}
