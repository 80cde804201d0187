package com.xiaomi.xmsf.payment.data;

import com.xiaomi.xmsf.payment.data.Connection.NetworkError;

/**
 * Thrown by a Connection hook to stop a request before it is sent; execute() returns mError.
 */
public class ConnectionException extends Exception {
	final NetworkError mError;

	public ConnectionException(NetworkError error) {
		super(String.valueOf(error));
		mError = error;
	}
}
