/*
 * Downloads one rich-media file from a fixed base URL into memory, resuming from a partial copy
 * kept in the app cache and optionally decrypting it with an RC4 key given in hex. download()
 * opens the connection through the inherited openConnection2 and, when cached bytes exist, asks
 * only for the remaining range. It streams the body into a buffer, reports progress to an optional
 * listener and checks the result's SHA-1 against the expected value. The expected SHA-1 is also
 * the cache file name, so loadTemporaryData and saveTemporaryData pair up across calls. SHA-1
 * mismatches are retried at most three times per instance, since retryCount is only set in the
 * constructor.
 */
package miui.net.micloudrichmedia;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import normerio.miui.net.CloudCoder;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.MiCloudServerException;

import org.apache.commons.codec.binary.Hex;
import org.apache.http.NameValuePair;

public class RichMediaDownloader extends RichMediaRequest {
    private static final String TAG = RichMediaDownloader.class.getName();
    private String mBaseUrl;
    private String decryptKey;
    private String expectedSha1;
    private int retryCount;
    private boolean verifySha1;
    private UploadListener listener;

    public RichMediaDownloader(String baseUrl, String decryptKey, String downloadSha1) {
        this(baseUrl, decryptKey, downloadSha1, true, null);
    }

    public RichMediaDownloader(String baseUrl, String decryptKey, String downloadSha1, boolean verifySha1, UploadListener listener) {
        // decryptKey may be null, in which case the body is used as received; only the URL and the
        // expected SHA-1 are required.
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(downloadSha1)) {
            throw new IllegalArgumentException("The download requset parameters should not be null");
        }
        mBaseUrl = baseUrl;
        this.decryptKey = decryptKey;
        expectedSha1 = downloadSha1;
        retryCount = 0;
        this.verifySha1 = verifySha1;
        this.listener = listener;
    }

    @Override
    public List<NameValuePair> buildSignedParams(String security, String userId) {
        // Returns null instead of signed parameters; download() requests the base URL with no
        // query string.
        return null;
    }

    @Override
    protected List<NameValuePair> createParams(String security) {
        return null;
    }

    public byte[] download(Context context, String downloadUrl, ExtendedAuthToken st, String serviceToken) {
        return download(context, downloadUrl, st, serviceToken, true);
    }

    public byte[] download(Context context, String downloadUrl, ExtendedAuthToken st, String serviceToken, boolean shouldResume) {
        byte[] data = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream dos = null;
        try {
            connection = openConnection2(getBaseUrl(), serviceToken);
            // loadTemporaryData deletes the cache file once read, so the cached bytes live only in
            // dos until finally saves them again.
            if (shouldResume) {
                dos = loadTemporaryData(context, expectedSha1);
            }
            if (dos != null) {
                // Asks only for the bytes after those already held, e.g. 4096 cached bytes send
                // RANGE: bytes=4096-.
                connection.addRequestProperty("RANGE", String.format("bytes=%d-", dos.size()));
            } else {
                dos = new ByteArrayOutputStream();
            }
            connection.connect();
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "connect http request " + connection.getURL());
            }
            int responseCode = connection.getResponseCode();
            // A 206 is accepted only when cached bytes exist; a 200 means the server sent the
            // whole file, so the cached bytes are dropped to avoid duplicating the start.
            if (responseCode == 200 || (dos.size() > 0 && responseCode == 206)) {
                if (responseCode == 200) {
                    dos.reset();
                }
                if (decryptKey != null) {
                    Cipher cipher = CloudCoder.newRC4Cipher(
                            Hex.decodeHex(decryptKey.toCharArray()), Cipher.DECRYPT_MODE);
                    // RC4 is a stream cipher, so the keystream must be advanced by the count of
                    // cached bytes (4096 in the example) before the resumed bytes decrypt
                    // correctly; the output of this update is discarded.
                    if (responseCode == 206) {
                        cipher.update(new byte[dos.size()]);
                    }
                    inputStream = new CipherInputStream(connection.getInputStream(), cipher);
                } else {
                    inputStream = connection.getInputStream();
                }
                byte[] buf = new byte[1024];
                int len = -1;
                int total = 0;
                if (listener != null) {
                    listener.onStart();
                }
                while ((len = inputStream.read(buf)) != -1) {
                    dos.write(buf, 0, len);
                    if (listener != null) {
                        // total counts only the bytes received in this request, not the cached
                        // prefix.
                        total += len;
                        listener.onChunkUploaded(total);
                    }
                }
                data = dos.toByteArray();
                // Emptying dos here keeps finally from saving a complete download as partial data.
                dos.reset();
                if (verifySha1 && !TextUtils.equals(CloudCoder.getDataSha1Digest(data), expectedSha1)) {
                    if (retryCount < 3) {
                        retryCount++;
                        MiCloudRichMediaManager.log(String.format(
                                "download:Retry %s time to download file because of mismatch sha1", retryCount));
                        // The retry takes the default resume path, but no cache file remains, so
                        // it fetches the whole file again.
                        data = download(context, downloadUrl, st, serviceToken);
                    } else {
                        throw new CloudServiceFailureException("The download data sha1 is not consistant with server sha1");
                    }
                } else if (listener != null) {
                    listener.onComplete();
                }
            } else if (MiCloudServerException.isMiCloudServerException(responseCode)) {
                throw new MiCloudServerException(responseCode);
            } else {
                MiCloudRichMediaManager.log(String.format("download:The responsed message is %s, code is %d",
                        connection.getResponseMessage(), responseCode));
                throw new CloudServiceFailureException(connection.getResponseMessage());
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dos != null) {
                try {
                    // If reading failed midway, dos still holds the partial bytes, and they are
                    // written to the cache under the SHA-1 name for the next resume.
                    if (dos.size() > 0) {
                        saveTemporaryData(context, dos, expectedSha1);
                    }
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return data;
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }

    @Override
    protected String getBaseUrl() {
        return mBaseUrl;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is required,
        // and the erased cast lets the original Throwable propagate unchanged.
        throw (T) thrown;
    }
}
