package miui.net.micloudrichmedia;

import callatra.com.google.android.collects.Lists;

import java.net.HttpURLConnection;
import java.util.List;

import lombok.SneakyThrows;

import normerio.miui.net.CloudCoder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The DigestRequest that sends the digest param of the file to upload.
 */
class DigestRequest extends MediaRequest {

    /**
     * The default constructor with the uploading file.
     *
     * @param file The file to upload
     */
    public DigestRequest(UploadFile file) {
        // Passes a null url on to the other constructor.
        this(file, null);
    }

    /**
     * The specific constructor with the uploading file and the specified url.
     *
     * @param file The file to upload
     * @param url  The url for this request
     */
    public DigestRequest(UploadFile file, String url) {
        super(file);
        this.mUrl = url;
    }

    @Override
    protected HttpURLConnection openConnection2(String urlStr, String cachedSid) {
        HttpURLConnection conn = super.openConnection2(urlStr, cachedSid);
        if (conn != null) {
            // The params are sent url-encoded, unlike the multipart body of ChunkUploadRequest.
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
        }
        return conn;
    }

    /**
     * Implement the createParams function
     *
     * @param token The clientSecurity user token
     */
    @Override
    @SneakyThrows
    protected List<NameValuePair> createParams(String token) {
        // The digest comes from file.getDigest(). The UploadFile constructor never sets it, so it
        // must be filled before this request is built.
        List<NameValuePair> params = Lists.newArrayList();
        // Add the type param
        params.add(new BasicNameValuePair("type",
                CloudCoder.encodeString(token, file.getType(), "UTF-8")));
        // Add the digest param
        params.add(new BasicNameValuePair("digest",
                CloudCoder.encodeString(token, file.getDigest(), "UTF-8")));
        // Add the optional ext param
        if (FileTypes.isMixinType(file.getType())) {
            // ext is sent only for mixin types, and those also go to /ulrequest instead of
            // /digest.
            params.add(new BasicNameValuePair("ext",
                    CloudCoder.encodeString(token, file.getExtension(), "UTF-8")));
        }
        return params;
    }

    @Override
    protected String getBaseUrl() {
        return FileTypes.isMixinType(file.getType()) ?
                super.getBaseUrl() + "/ulrequest" :
                super.getBaseUrl() + "/digest";
    }
}
