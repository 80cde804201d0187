/*
 * Holds request parameters in key order and serializes them as a URL-encoded form string. The
 * one-argument constructor registers the new instance as its connection's params, which
 * Connection.execute then uses.
 */
package com.xiaomi.xmsf.payment.data;

import com.xiaomi.xmsf.payment.analytics.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

public class RequestParams {

	final Connection connection;
	private TreeMap<String, String> params;

	public RequestParams(Connection connection) {
		this(connection, true);
	}

	/**
	 * When linkToConnection is true, this instance replaces any params object the connection
	 * already had.
	 */
	public RequestParams(Connection connection, boolean linkToConnection) {
		this.connection = connection;
		this.params = new TreeMap<String, String>();
		if (linkToConnection) {
			this.connection.params = this;
		}
	}

	protected void addDefaultParams() {
		addParam("la", DeviceInfo.getLanguage());
		addParam("co", DeviceInfo.getCountry());
		addParam("uuid", DeviceInfo.imeiMd5);
		addParam("capability", String.valueOf(5));
		addParam("package", DeviceInfo.PACKAGE);
	}

	/**
	 * A null value is stored as "", and a repeated key overwrites its old value; returns this so
	 * calls can be chained.
	 */
	public RequestParams addParam(String key, String content) {
		if (content == null) {
			content = "";
		}
		params.put(key, content);
		return this;
	}

	public boolean isEmpty() {
		return params.isEmpty();
	}

	/**
	 * Keys are written as they are and values are UTF-8 encoded, so {b:"x y", a:"1"} becomes
	 * "a=1&b=x+y". The trailing "&" is removed afterwards.
	 */
	public String toString() {
		String ret;
		if (params.isEmpty()) {
			ret = "";
		} else {
			StringBuilder b = new StringBuilder();
			for (String key : params.keySet()) {
				b.append(key);
				b.append("=");
				try {
					b.append(URLEncoder.encode(params.get(key), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
}
				b.append("&");
			}
			b.deleteCharAt(b.length() - 1);
			ret = b.toString();
		}
		return ret;
	}

	/**
	 * Returns the map itself, so any change made through it changes these parameters.
	 */
	public TreeMap<String, String> getParams() {
		return params;
	}
}
