/*
 * A copy of another RequestParams that drops entries whose value is null or empty.
 */
package com.xiaomi.xmsf.payment.data;

import android.text.TextUtils;

import java.util.TreeMap;

class NonEmptyParams extends RequestParams {

	final Connection connection2;

	public NonEmptyParams(Connection connection2, RequestParams params) {
		// Passing false leaves connection.params pointing at the source parameters instead of this
		// copy.
		super(connection2, false);
		this.connection2 = connection2;
		if (!params.isEmpty()) {
			TreeMap<String, String> p = params.getParams();
			for (String key : p.keySet()) {
				String value = p.get(key);
				if (!TextUtils.isEmpty(value)) {
					addParam(key, value);
				}
			}
		}
	}
}
