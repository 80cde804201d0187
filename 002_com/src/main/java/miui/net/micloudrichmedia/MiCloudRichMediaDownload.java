/*
 * Downloads one rich-media file over HTTP GET into memory, resuming from bytes cached under the
 * file's SHA-1 name and checking the finished body against that SHA-1. download opens the
 * connection through the inherited openConnection2 and loads any partial data with
 * readTemporaryData. It then asks for the rest with a Range header and RC4-decrypts the stream
 * when a key is set. On failure it leaves the unfinished bytes for saveTemporaryData to keep. Both
 * signing hooks return null, so no query parameters are built here and the base URL is used as
 * given.
 */
package miui.net.micloudrichmedia;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import normerio.miui.net.CloudCoder;
import miui.net.CredentialPair;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.MiCloudServerException;

import org.apache.commons.codec.binary.Hex;
import org.apache.http.NameValuePair;

public class MiCloudRichMediaDownload extends MiCloudRichMediaRequest {
    private String mBaseUrl;
    /**
     * Hex-encoded RC4 key; when null the body is read as plain bytes.
     */
    private String rc4Key;
    /**
     * Counts retries after a SHA-1 mismatch; it lives on the instance and is never reset, so at
     * most three retries happen across all download calls on one object.
     */
    private int retryCount = 0;
    /**
     * Expected SHA-1 digest of the whole body, also used as the cache file name for partial data.
     */
    private String sha1;

    /**
     * baseUrl and sha1 must be non-empty; rc4Key may be null for unencrypted content.
     */
    public MiCloudRichMediaDownload(String baseUrl, String rc4Key, String sha1) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(sha1)) {
            throw new IllegalArgumentException("The download requset parameters should not be null");
        }
        this.mBaseUrl = baseUrl;
        this.rc4Key = rc4Key;
        this.sha1 = sha1;
    }

    @Override
    protected String getRequestMethod() {
        return "GET";
    }

    @Override
    protected String getBaseUrl() {
        return this.mBaseUrl;
    }

    @Override
    protected List<NameValuePair> createParams(String securityKey) {
        return null;
    }

    @Override
    public List<NameValuePair> buildSignedParams(String securityKey, String userId) {
        return null;
    }

    /**
     * Returns the verified bytes or throws; userId and encryptKey are only passed on to retries,
     * and checked exceptions leave undeclared through rethrow.
     */
    public byte[] download(Context context, String userId, CredentialPair encryptKey, String cookie) {
        try {
            InputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            HttpURLConnection conn = null;
            try {
                conn = openConnection2(getBaseUrl(), cookie);
                // Resume from partial data saved by an earlier interrupted download
                outputStream = readTemporaryData(context, this.sha1);
                if (outputStream != null) {
                    // Asks only for the bytes after those already held, e.g. 4096 cached bytes
                    // give "bytes=4096-".
                    conn.addRequestProperty("RANGE", String.format("bytes=%d-", new Object[]{Integer.valueOf(outputStream.size())}));
                } else {
                    outputStream = new ByteArrayOutputStream();
                }
                conn.connect();
                int respCode = conn.getResponseCode();
                // 200 means the server sent the whole body; 206 is accepted only when cached bytes
                // exist to append the rest to.
                if (respCode == 200 || (outputStream.size() > 0 && respCode == 206)) {
                    if (respCode == 200) {
                        // A full body already includes the cached prefix, so the prefix is dropped
                        // to avoid holding it twice.
                        outputStream.reset();
                    }
                    if (this.rc4Key != null) {
                        // Mode 2 is Cipher.DECRYPT_MODE; a new cipher starts at the first
                        // keystream byte, which matches a body sent from its start.
                        Cipher cipher = CloudCoder.newRC4Cipher(Hex.decodeHex(this.rc4Key.toCharArray()), 2);
                        // RC4 is a stream cipher, so with 4096 cached bytes the decryptor must
                        // consume 4096 keystream bytes before byte 4096 of the body decrypts
                        // correctly.
                        if (respCode == 206) {
                            // Advance the keystream past the bytes already held
                            cipher.update(new byte[outputStream.size()]);
                        }
                        inputStream = new CipherInputStream(conn.getInputStream(), cipher);
                    } else {
                        inputStream = conn.getInputStream();
                    }
                    // Appends after any cached prefix; if a read throws, the bytes so far stay in
                    // outputStream for the finally block to save.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int readed = inputStream.read(buffer);
                        if (readed == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, readed);
                    }
                    byte[] data = outputStream.toByteArray();
                    // Clearing before the digest check keeps the finally block from caching a
                    // finished body, whether it matched or not.
                    outputStream.reset();
                    if (TextUtils.equals(CloudCoder.getDataSha1Digest(data), this.sha1)) {
                        return data;
                    } else if (this.retryCount < 3) {
                        this.retryCount++;
                        MiCloudRichMediaManager.log(String.format("download:Retry %s time to download file because of mismatch sha1", new Object[]{Integer.valueOf(this.retryCount)}));
                        // The cache file was deleted when it was read and the cleared buffer is
                        // not saved, so the retry sends no Range header and downloads the whole
                        // file again.
                        return download(context, userId, encryptKey, cookie);
                    } else {
                        throw new CloudServiceFailureException("The download data sha1 is not consistant with server sha1");
                    }
                } else if (MiCloudServerException.isMiCloudServerException(respCode)) {
                    throw new MiCloudServerException(respCode);
                } else {
                    MiCloudRichMediaManager.log(String.format("download:The responsed message is %s, code is %d", new Object[]{conn.getResponseMessage(), Integer.valueOf(respCode)}));
                    throw new CloudServiceFailureException(conn.getResponseMessage());
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        // Keep unfinished data so the next attempt can resume
                        if (outputStream.size() > 0) {
                            saveTemporaryData(context, outputStream, this.sha1);
                        }
                        outputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write "throw rethrow(th)" and satisfy
        // the compiler; it never returns normally.
        throw (T) thrown;
    }
}
