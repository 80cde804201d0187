package com.xiaomi.mms.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * One request to the account server over an HttpURLConnection: connect opens and sends it,
 * readBytes reads the whole answer, close lets the connection go. Subclasses name the method.
 */
abstract class HttpRequest implements HttpDataSource {
    private final String mUrl;
    private HttpURLConnection mConnection;

    protected HttpRequest(String url) {
        mUrl = url;
    }

    public abstract String getMethod();

    protected HttpURLConnection getConnection() {
        return mConnection;
    }

    protected void configureConnection() throws ProtocolException {
        mConnection.setRequestMethod(getMethod());
        mConnection.setConnectTimeout(30000);
        mConnection.setReadTimeout(30000);
        mConnection.setUseCaches(false);
    }

    @Override
    public void connect() throws IOException {
        mConnection = (HttpURLConnection) new URL(mUrl).openConnection();
        configureConnection();
        mConnection.connect();
    }

    @Override
    public byte[] readBytes() throws IOException {
        InputStream in = mConnection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public void close() {
        if (mConnection != null) {
            mConnection.disconnect();
        }
    }
}
