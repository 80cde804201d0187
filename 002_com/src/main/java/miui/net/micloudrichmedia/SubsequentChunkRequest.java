/*
 * Builds the upload request for every chunk after the first. It posts to the base URL plus "/more"
 * and adds the temporary id, the hosting server and the offset to the multipart parameters. The
 * first chunk's reply supplies tempId and hostingServer, which uploadChunks stores on the source.
 */
package miui.net.micloudrichmedia;

import java.io.IOException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import android.text.TextUtils;

import java.util.List;

import normerio.miui.net.CloudCoder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SubsequentChunkRequest extends MultipartUploadRequest {
    private static final String moreUrl = URL + "/more";
    private int mOffset;

    public SubsequentChunkRequest(UploadSource file, boolean withCommitBin, int maxChunkSize, int offset) {
        super(file, withCommitBin, maxChunkSize);
        this.mOffset = offset;
    }

    @Override
    protected List<NameValuePair> createParams(String key)
            throws IllegalBlockSizeException, BadPaddingException, IOException {
        // Fails fast when the first chunk's reply has not been stored on the source.
        if (TextUtils.isEmpty(this.file.getTempId()) || TextUtils.isEmpty(this.file.getHostingServer())) {
            throw new IllegalArgumentException("The tempid or hosting server should not be null for the non first chunk");
        }

        List<NameValuePair> params = super.createParams(key);
        params.add(new BasicNameValuePair("tmpid", CloudCoder.encodeString(key, this.file.getTempId(), "UTF-8")));
        // The hosting server is sent as-is, while tmpid and offset are encoded with the key;
        // offset 102400 is sent as the encoded text "102400".
        params.add(new BasicNameValuePair("_hostingserver", this.file.getHostingServer()));
        params.add(new BasicNameValuePair("offset", CloudCoder.encodeString(key, String.valueOf(this.mOffset), "UTF-8")));
        return params;
    }

    @Override
    protected String getBaseUrl() {
        return moreUrl;
    }
}
