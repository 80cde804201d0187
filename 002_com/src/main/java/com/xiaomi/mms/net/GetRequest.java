/*
 * HTTP request that uses GET and turns off output after the base configuration, so no request body
 * is sent.
 */
package com.xiaomi.mms.net;

import java.net.ProtocolException;

class GetRequest extends HttpRequest {
    protected GetRequest(String url) {
        super(url);
    }

    @Override
    protected void configureConnection() throws ProtocolException {
        super.configureConnection();
        getConnection().setDoOutput(false);
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
