/*
 * Copies another request's parameters into a new request, with each value AES-encoded through
 * Coder under the given secret. A key is left out, rather than sent blank, when its value is empty
 * or when its encoded value comes back empty.
 */
package com.xiaomi.xmsf.payment.data;

import android.text.TextUtils;

import java.util.TreeMap;

@SuppressWarnings("unused")
class EncryptedRequest extends RequestParams {
    final PaymentConnection session;

    public EncryptedRequest(
            PaymentConnection session,
            RequestParams params,
            String secret)
    {
        super(session, false);
        this.session = session;

        if (!params.isEmpty()) {
            TreeMap<String, String> map = params.getParams();
            for(String key:map.keySet()){
                String value = map.get(key);
                if (!TextUtils.isEmpty(value)){
                    final String encryptedValue = Coder.encodeAES(value, secret);
                    if (!TextUtils.isEmpty(encryptedValue)) {
                        addParam(key, encryptedValue);
                    }
                }
            }
        }
    }
}
