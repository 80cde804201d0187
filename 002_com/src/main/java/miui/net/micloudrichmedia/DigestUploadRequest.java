/*
 * Sends a digest-only upload: instead of a file body, it posts a URL-encoded form with the file's
 * type and upload id, each encrypted with the request's security key through CloudCoder.
 * openConnection2 adds the form content type on top of the parent's POST setup. getBaseUrl points
 * the shared request code at URL plus "/digest" rather than the plain upload address that
 * MultipartUploadRequest uses.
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

class DigestUploadRequest extends FileUploadRequest {
    private static final String DIGEST_URL = URL + "/digest";
    public DigestUploadRequest(UploadSource file) {
        super(file);
    }

    @Override
    protected HttpURLConnection openConnection2(String key, String url) {
        HttpURLConnection urlConnection = super.openConnection2(key, url);
        // The parent may hand back null; the header is only set on a real connection, and null is
        // passed through to the caller.
        if (urlConnection != null) {
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }
        return urlConnection;
    }

    @Override
    protected List<NameValuePair> createParams(String securityKey)
            throws IllegalBlockSizeException, BadPaddingException, IOException {
        List<NameValuePair> params = Lists.newArrayList();
        // Both values use the same security key; the upload id travels under the "digest" name,
        // matching the digest field MultipartUploadRequest sends in its stage-two form.
        String cipherType = CloudCoder.encodeString(securityKey, file.getType(), "UTF-8");
        String digest = CloudCoder.encodeString(securityKey, file.getUploadId(), "UTF-8");
        params.add(new BasicNameValuePair("type", cipherType));
        params.add(new BasicNameValuePair("digest", digest));
        return params;
    }

    @Override
    protected String getBaseUrl() {
        return DIGEST_URL;
    }
}
