/*
 * Describes the GET request that asks the rich-media service for a file's download record;
 * MicloudTransfer.getDownloadUrl uses it. The base class supplies the URL and the sending logic.
 * This subclass adds the type and fileId parameters, each encoded with the request key through
 * CloudCoder, and sets a form-urlencoded content type on the connection.
 */
package miui.net.micloudrichmedia;

import java.io.IOException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import com.google.common.collect.Lists;

import java.net.HttpURLConnection;
import java.util.List;

import normerio.miui.net.CloudCoder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DownloadUrlRequest extends MiCloudRichMediaRequest {
    protected String fileId;
    protected String type;

    public DownloadUrlRequest(String fileId, String type) {
        this.fileId = fileId;
        this.type = type;
    }

    @Override
    protected String getBaseUrl() {
        return URL;
    }

    @Override
    protected List<NameValuePair> createParams(String key)
            throws IllegalBlockSizeException, BadPaddingException, IOException {
        List<NameValuePair> params = Lists.newArrayList();
        params.add(new BasicNameValuePair("type", CloudCoder.encodeString(key, this.type, "UTF-8")));
        params.add(new BasicNameValuePair("fileId", CloudCoder.encodeString(key, this.fileId, "UTF-8")));
        return params;
    }

    @Override
    protected String getRequestMethod() {
        return "GET";
    }

    @Override
    protected HttpURLConnection openConnection2(String urlString, String userAuth) {
        HttpURLConnection conn = super.openConnection2(urlString, userAuth);
        // Guards against a null connection from the base class before adding the header.
        if (conn != null) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }
        return conn;
    }
}
