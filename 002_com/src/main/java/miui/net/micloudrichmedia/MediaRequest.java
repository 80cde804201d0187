/*
 * Base class for requests that carry an UploadFile. It rejects a null file, always uses POST, and
 * sets up each connection to send a body and read a reply, with no caching and no automatic
 * redirects. Subclasses call super.openConnection2 first and then add their own headers.
 */
package miui.net.micloudrichmedia;

import java.net.HttpURLConnection;

abstract class MediaRequest extends RichMediaRequest {
    protected UploadFile file;

    MediaRequest(UploadFile file) {
        if (file == null) {
            throw new IllegalArgumentException("The file should not be null");
        }
        this.file = file;
    }

    @Override
    protected String getHttpMethod() {
        return "POST";
    }

    @Override
    protected HttpURLConnection openConnection2(String urlStr, String cachedSid) {
        HttpURLConnection conn = super.openConnection2(urlStr, cachedSid);
        if (conn != null) {
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(false);
        }
        return conn;
    }
}
