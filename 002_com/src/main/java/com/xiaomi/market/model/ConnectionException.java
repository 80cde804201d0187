package com.xiaomi.market.model;

/**
 * Stops a request before it is sent; request() returns its error.
 */
public class ConnectionException extends Exception {
    final Connection connection;
    final Connection.NetworkError error;

    public ConnectionException(Connection connection, Connection.NetworkError error) {
        super(String.valueOf(error));
        this.connection = connection;
        this.error = error;
    }
}
