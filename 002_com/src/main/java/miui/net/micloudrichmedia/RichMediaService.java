/*
 * Client for a cloud rich-media store that downloads files by id and uploads sources in chunks
 * sized to the current network. Each request carries the user id, the auth token and a cookie
 * built from both, so setAuthToken must come before any request. A download first fetches the
 * file's server record and picks a path from its keys and type. An upload picks a chunk size, asks
 * whether the digest is already stored, and otherwise sends chunks in order while a connectivity
 * receiver is registered. Checked exceptions leave unchecked through sneakyThrow.
 */
package miui.net.micloudrichmedia;

import android.accounts.Account;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.Collection;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.FileTooLargeException;
import normerio.miui.net.exception.InvalidWritePositionException;
import normerio.miui.net.exception.MiCloudParameterError;

import org.apache.commons.codec.DecoderException;
import org.json.JSONException;
import org.json.JSONObject;

class RichMediaService {
    private ExtendedAuthToken authToken;
    private String cookie;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Bytes per upload chunk, refreshed from getChunkSize by checkParams and upload; 0 stands for
     * no connected network.
     */
    int chunkSize;
    private String mUserId;
    private Context mContext;
    private String mUrl;
    /**
     * May be null; when set it gets onStart and onComplete around uploads and is handed to the
     * upload requests and URL downloads.
     */
    private UploadListener listener;

    RichMediaService(Context context, String userId) {
        this(context, userId, null, null);
    }

    /**
     * Only userId is checked; url and listener may be null, and context serves the network checks,
     * the cache dir and receiver registration.
     */
    RichMediaService(Context context, String userId, String url, UploadListener listener) {
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("The userId and authtoken should not be null");
        }
        this.mUserId = userId;
        this.mContext = context;
        this.mUrl = url;
        this.listener = listener;
    }

    void setAuthToken(ExtendedAuthToken token) {
        if (token == null) {
            throw new IllegalArgumentException("The authtoken should not be null");
        }
        // The cookie is rebuilt whenever a token is set, so it always pairs the stored token with
        // this service's user id.
        this.cookie = buildCookie(this.mUserId, token.authToken);
        this.authToken = token;
    }

    private void registerConnectivityReceiver() {
        MiCloudRichMediaManager.log("Register network connectivity changed receiver");
        // One receiver instance is reused across uploads; upload registers it before its try block
        // and unregisters it in that block's finally.
        if (this.connectivityReceiver == null) {
            this.connectivityReceiver = new ConnectivityReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.mContext.registerReceiver(this.connectivityReceiver, filter);
    }

    private void unregisterConnectivityReceiver() {
        MiCloudRichMediaManager.log("Unregister network connectivity changed receiver");
        // Only called from upload's finally, which runs only after registration has already
        // succeeded.
        this.mContext.unregisterReceiver(this.connectivityReceiver);
    }

    static String buildCookie(String userId, String authToken) {
        // For example, userId "42" and token "abc" give "serviceToken=abc; userId=42".
        return "serviceToken=" + authToken + "; userId=" + userId;
    }

    /**
     * Returns Error when no record comes back or a URL download yields no bytes, OK once bytes are
     * written, the downloadToFile result for kss records, and Unsupported when none of these keys
     * or share types match.
     */
    MicloudDownload.Result download(Account account, String fileId, String type, File targetFile) throws JSONException {
        try {
            MicloudDownload.Result result;
            checkParams(fileId, type);
                JSONObject fileInfo = fetchFileInfo(fileId, type);
                if (fileInfo == null) {
                    result = MicloudDownload.Result.Error;
                } else if (fileInfo.has("mfs") || FileTypes.isShareType(type)) {
                    byte[] data = downloadByUrl(fileInfo, type);
                    if (data == null) {
                        return MicloudDownload.Result.Error;
                    }
                    OutputStream os = new FileOutputStream(targetFile);
                    try {
                        os.write(data);
                    } finally {
                        // Closing in finally releases the stream even when write throws.
                        os.close();
                    }
                    result = MicloudDownload.Result.OK;
                } else if (fileInfo.has("kss")) {
                    result = downloadToFile(account, fileInfo, targetFile);
                } else {
                    result = MicloudDownload.Result.Unsupported;
                }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Only share types are handled here; buildThumbInfo appends thumb and scale to the download
     * URL before the bytes are fetched into memory.
     */
    MicloudDownload.Result downloadWithThumb(Account account, String fileId, String type, File targetFile, String thumb, String scale) throws JSONException {
        try {
            MicloudDownload.Result result;
            checkParams(fileId, type);
                JSONObject fileInfo = fetchFileInfo(fileId, type);
                if (fileInfo == null) {
                    result = MicloudDownload.Result.Error;
                } else if (FileTypes.isShareType(type)) {
                    byte[] data = downloadThumbBytes(fileInfo, type, thumb, scale);
                    if (data == null) {
                        return MicloudDownload.Result.Error;
                    }
                    OutputStream os = new FileOutputStream(targetFile);
                    os.write(data);
                    os.close();
                    result = MicloudDownload.Result.OK;
                } else {
                    result = MicloudDownload.Result.Unsupported;
                }
                return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the content in memory: mfs records are downloaded directly, while kss records go
     * through a temp file in the cache dir named after fileId, which is read back and deleted.
     */
    byte[] downloadBytes(Account account, String fileId, String type) throws JSONException {
        try {
            byte[] data = null;
            checkParams(fileId, type);
                JSONObject fileInfo = fetchFileInfo(fileId, type);
                if (fileInfo != null) {
                    if (fileInfo.has("mfs")) {
                        data = downloadMfs(fileInfo);
                    } else if (fileInfo.has("kss")) {
                        File tempFile = new File(this.mContext.getCacheDir() + File.separator + fileId);
                        if (downloadToFile(account, fileInfo, tempFile) == MicloudDownload.Result.OK) {
                            // Read the downloaded temp file into memory, then remove it
                            InputStream is = null;
                            // Whether reading succeeds or throws, the stream is closed and the
                            // temp file removed, so no copy stays in the cache dir.
                            try {
                                is = new FileInputStream(tempFile);
                                data = new byte[is.available()];
                                is.read(data);
                            } catch (Throwable th) {
                                if (is != null) {
                                    is.close();
                                }
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                                throw th;
                            }
                            is.close();
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                        }
                    }
                }
            // The result is null when fileInfo has neither mfs nor kss, or when the kss download is
            // not OK.
            return data;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rejects an empty fileId or type and any unsupported type with IllegalArgumentException, then
     * refreshes chunkSize, which doubles as a network check that throws NetworkErrorException on
     * 0.
     */
    private void checkParams(String fileId, String type) throws NetworkErrorException {
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("The download parameters should not be null");
        } else if (FileTypes.isSupported(type)) {
            this.chunkSize = getChunkSize(this.mContext);
            if (this.chunkSize == 0) {
                throw new NetworkErrorException("Network is not connected");
            }
        } else {
            throw new IllegalArgumentException(String.format("The type %s is not supported", new Object[]{type}));
        }
    }

    /**
     * Returns null only for a null source; any other call returns a result or throws. Order
     * matters: the chunk size is checked, the receiver registered, the source opened, the digest
     * checked, and only then are chunks sent.
     */
    CloudFileResult upload(UploadFile uploadFile, Collection<String> colleagues) {
        try {
            if (uploadFile == null) {
                MiCloudRichMediaManager.log("The file should not be null");
                return null;
            }
            this.chunkSize = getChunkSize(this.mContext);
            if (this.chunkSize == 0) {
                throw new NetworkErrorException("Network is not connected");
            }
            // Registered just before the try, so its finally always unregisters a receiver that
            // was actually registered.
            registerConnectivityReceiver();
            try {
                uploadFile.open();
                // checkFileExists gives null when the reply has neither fileId nor shareId; that
                // case is treated as not yet stored and the chunked upload follows.
                CloudFileResult result = checkFileExists(uploadFile, colleagues);
                if (result != null && (!TextUtils.isEmpty(result.fileId) || !TextUtils.isEmpty(result.shareId))) {
                    MiCloudRichMediaManager.log("The file already exist:" + result);
                    return result;
                }
                result = uploadChunks(uploadFile, colleagues);
                if (result != null) {
                    MiCloudRichMediaManager.log("The file upload success:" + result);
                    return result;
                }
            } catch (JSONException e) {
                // A JSONException or InvalidWritePositionException is printed and then ends as the
                // CloudServiceFailureException below.
                e.printStackTrace();
            } catch (InvalidWritePositionException e2) {
                e2.printStackTrace();
            } finally {
                // Runs on each exit from the try, early returns included, so the file handle and
                // receiver are released.
                uploadFile.close();
                unregisterConnectivityReceiver();
            }
            // Reached when uploadChunks returned null or one of the two caught exceptions
            // occurred.
            throw new CloudServiceFailureException("Cloud server fails when upload files");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sends one chunk per request while the source's offset is below its length, and the server
     * code picks the next step. Code 0 carries on, or returns the result on the last chunk; 80005
     * restarts from offset 0; 80002 waits and retries; 80001, 80003, 80004 and 10008 throw; any
     * other code simply loops again.
     */
    private CloudFileResult uploadChunks(UploadFile uploadFile, Collection<String> collection) throws JSONException {
        try {
            int retryCount = 0;
            while (uploadFile.getOffset() < uploadFile.getLength()) {
                MediaRequest request;
                int size = this.chunkSize;
                // The chunk index counts from 0: offset 204800 with size 102400 logs chunk 2.
                MiCloudRichMediaManager.log("Current chunk size is:" + size + " the " + (uploadFile.getOffset() / size) + " chunk");
                boolean isFirstChunk = uploadFile.isFirstChunk();
                boolean reachesEnd = uploadFile.reachesEnd(size);
                // isFirstChunk and reachesEnd are read before the request is sent, and they decide
                // how a code-0 reply is handled below.
                request = new ChunkUploadRequest(uploadFile, reachesEnd, size, uploadFile.getOffset(), this.mUrl, this.listener);
                if (isFirstChunk && this.listener != null) {
                    this.listener.onStart();
                }
                // Recipients go out as one comma-joined shareTo parameter on every chunk; for
                // example, a and b give "a,b".
                if (!(collection == null || collection.isEmpty())) {
                    request.addParam("shareTo", TextUtils.join(",", collection));
                }
                JSONObject json = request.requestJson(this.mUserId, this.authToken, this.cookie);
                if (json == null) {
                    throw new CloudServiceFailureException("Cloud service fails when upload file");
                }
                CloudResponse response = CloudResponse.parse(json);
                // Any other code ends a retry streak, so only consecutive 80002 replies count
                // toward the limit.
                if (response.code != 80002) {
                    retryCount = 0;
                }
                if (response.code == 0) {
                    // A successful first chunk of a multi-chunk upload must return tmpid and
                    // _hostingserver; they are stored on the source that every later request is
                    // built from.
                    if (isFirstChunk && !reachesEnd) {
                        uploadFile.tempId = response.data.optString("tmpid", null);
                        uploadFile.hostingServer = response.data.optString("_hostingserver", null);
                        if (TextUtils.isEmpty(uploadFile.tempId) || TextUtils.isEmpty(uploadFile.hostingServer)) {
                            throw new IllegalStateException("Server error: The first chunk's response does not contain the tempid or hosting server");
                        }
                    } else if (reachesEnd) {
                        if (this.listener != null) {
                            this.listener.onComplete();
                        }
                        return CloudFileResult.fromJson(response.data);
                    }
                } else if (response.code == 80005) {
                    // 80005 sends the upload back to the start of the file.
                    uploadFile.resetOffset();
                } else if (response.code == 80002) {
                    // Wait and send the chunk again, at most three times in a row
                    if (retryCount == 3) {
                        // The fourth 80002 in a row throws, after up to three 5-second waits.
                        throw new IOException("Read file error");
                    }
                    try {
                        Thread.sleep(5000L);
                        retryCount++;
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException("Upload interrupted");
                    }
                } else if (response.code == 80001) {
                    throw new IOException("The file digest error");
                } else if (response.code == 80003) {
                    throw new InvalidWritePositionException("Can't write file at offset:" + uploadFile.getOffset());
                } else if (response.code == 80004) {
                    throw new FileTooLargeException("The file size:" + uploadFile.getLength() + " exceeds the limit");
                } else if (response.code == 10008) {
                    throw new MiCloudParameterError(response.mDescription);
                }
            }
            // Reached when the offset reaches the length without a final-chunk success, which
            // includes a zero-length source that sends nothing.
            throw new IOException("Read file error");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sends the source's digest request, with shareTo when recipients are given. On code 0, share
     * types first copy tmpid and the hosting server onto the source, then fromJson of the data is
     * returned. Code 10008 throws MiCloudParameterError; no reply or any other code throws
     * CloudServiceFailureException.
     */
    CloudFileResult checkFileExists(UploadFile uploadFile, Collection<String> colleagues) {
        MiCloudRichMediaManager.log("Current chunk size is:" + this.chunkSize);
        DigestRequest request = new DigestRequest(uploadFile, this.mUrl);
        if (!(colleagues == null || colleagues.isEmpty())) {
            request.addParam("shareTo", TextUtils.join(",", colleagues));
        }
        JSONObject json = request.requestJson(this.mUserId, this.authToken, this.cookie);
        if (json != null) {
            CloudResponse response = CloudResponse.parse(json);
            if (response.code == 0) {
                if (FileTypes.isShareType(uploadFile.getType())) {
                    uploadFile.setTempId(response.data.optString("tmpid", null));
                    uploadFile.setHostingServer(response.data.optString("_hostingserver", null));
                }
                return CloudFileResult.fromJson(response.data);
            } else if (response.code == 10008) {
                throw new MiCloudParameterError(response.mDescription);
            }
        }
        throw new CloudServiceFailureException("Cloud service error in check file exits");
    }

    private static boolean isWifi(Context context) {
        // 1 is ConnectivityManager.TYPE_WIFI; the -1 returned for a missing manager or no active
        // network never counts as Wi-Fi.
        return getActiveNetworkType(context) == 1;
    }

    private static int getActiveNetworkType(Context context) {
        int i = -1;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connManager == null) {
            return -1;
        }
        NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            i = activeNetworkInfo.getType();
        }
        return i;
    }

    // Chunk size in bytes for the current network; 0 when no network is connected
    final int getChunkSize(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // isActiveNetworkMetered exists only from API 16, so older releases test for Wi-Fi alone
        // and get 102400 bytes on it.
        if (Build.VERSION.SDK_INT < 16) {
            if (isWifi(context)) {
                return 102400;
            }
        } else {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Any unmetered connection gets 102400 bytes, and a metered Wi-Fi connection gets
                // 51200.
                if (!connectivityManager.isActiveNetworkMetered()) {
                    return 102400;
                }
                if (isWifi(context)) {
                    return 51200;
                }
            }
        }
        // Type 0 is TYPE_MOBILE. This is reached when nothing above matched, such as a metered
        // mobile link or an older release off Wi-Fi; a connected 4G link gives 51200 and a 2G link
        // 20480.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
        if (mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
            // The network class: 3G and 4G get the larger chunk, 2G and unrecognised types the smallest.
            long typeBit = TelephonyManager.getBitMaskForNetworkType(TelephonyManager.getDefault().getNetworkType());
            return (typeBit & (TelephonyManager.NETWORK_CLASS_BITMASK_3G | TelephonyManager.NETWORK_CLASS_BITMASK_4G)) != 0
                    ? 51200 : 20480;
        }
        // 0 is the no-network value that checkParams and upload turn into NetworkErrorException.
        return 0;
    }

    /**
     * Fetches the file's server record and confirms it belongs to the requested id. Share types
     * take the first element of the data array and compare shareId; other types take the data
     * object and compare fileId. Code 10008 throws MiCloudParameterError; no reply, a non-zero
     * code or success without data throws CloudServiceFailureException.
     */
    private JSONObject fetchFileInfo(String fileId, String type) {
        try {
            MiCloudRichMediaManager.log("The download file id is:" + fileId);
            JSONObject json = new DownloadUrlRequest(fileId, type, this.mUrl).requestJson(this.mUserId, this.authToken, this.cookie);
            if (json != null) {
                CloudResponse response = CloudResponse.parse(json);
                if (response.code == 0) {
                    if (response.data != null) {
                        JSONObject rInfo;
                        String id;
                        if (FileTypes.isShareType(type)) {
                            rInfo = response.data.getJSONArray("data").getJSONObject(0);
                            id = "shareId";
                        } else {
                            rInfo = response.data.getJSONObject("data");
                            id = "fileId";
                        }
                        if (rInfo != null) {
                            String serverFileId = rInfo.optString(id, null);
                            // A record whose id is missing or differs from the requested fileId is
                            // rejected rather than returned.
                            if (!TextUtils.equals(fileId, serverFileId)) {
                                throw new CloudServiceFailureException(String.format("The local fileId %s is not accord with server fileId %s", new Object[]{fileId, serverFileId}));
                            }
                        } else {
                            MiCloudRichMediaManager.log(String.format("The local fileId %s unable to obtain the download", new Object[]{fileId}));
                        }
                        return rInfo;
                    }
                } else if (response.code == 10008) {
                    throw new MiCloudParameterError(response.mDescription);
                }
                throw new CloudServiceFailureException("Cloud service error on getDownloadUrl for " + fileId);
            }
            throw new CloudServiceFailureException("Cloud service error on getDownloadUrl for " + fileId);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private byte[] downloadMfs(JSONObject fileInfo) throws JSONException {
        return downloadByUrl(fileInfo, null);
    }

    private byte[] downloadByUrl(JSONObject fileInfo, String type) throws JSONException {
        UploadInfo info = buildDownloadInfo(fileInfo, type);
        // Without a URL or a sha-1 token nothing can be fetched, so null is returned and callers
        // count that as a failed download.
        if (info.hostingServer == null || info.token == null) {
            return null;
        }
        return new RichMediaDownloader(info.hostingServer, info.digest, info.token, true, this.listener).download(this.mContext, this.mUserId, this.authToken, this.cookie);
    }

    private byte[] downloadThumbBytes(JSONObject fileInfo, String type, String thumb, String scale) throws JSONException {
        UploadInfo info = buildThumbInfo(fileInfo, type, thumb, scale);
        if (info.hostingServer == null || info.token == null) {
            return null;
        }
        return new RichMediaDownloader(info.hostingServer, info.digest, info.token, false, null).download(this.mContext, this.mUserId, this.authToken, this.cookie);
    }

    /**
     * Maps a record onto UploadInfo: hostingServer holds the download URL (downloadurl for share
     * types, mfs.tmpUrl otherwise), digest the ckey, url the fileId and token the fileSha1. A
     * non-share record without an mfs object makes getJSONObject throw.
     */
    private UploadInfo buildDownloadInfo(JSONObject info, String type) throws JSONException {
        JSONObject dInfo;
        String urlKey;
        if (FileTypes.isShareType(type)) {
            dInfo = info;
            urlKey = "downloadurl";
        } else {
            dInfo = info.getJSONObject("mfs");
            urlKey = "tmpUrl";
        }
        UploadInfo downloadInfo = new UploadInfo(this);
        if (dInfo != null) {
            downloadInfo.hostingServer = dInfo.optString(urlKey, null);
            downloadInfo.digest = dInfo.optString("ckey", null);
            downloadInfo.url = info.optString("fileId", null);
            downloadInfo.token = dInfo.optString("fileSha1", null);
        }
        return downloadInfo;
    }

    private UploadInfo buildThumbInfo(JSONObject info, String type, String thumb, String scale) throws JSONException {
        UploadInfo i = null;
        if (info != null) {
            i = buildDownloadInfo(info, type);
            if (!TextUtils.isEmpty(thumb) && i.hostingServer != null) {
                // For example, URL "u?a=1" with thumb "200" and scale "2" becomes
                // "u?a=1&thumb=200&scale=2"; without a thumb, scale is ignored.
                StringBuilder builder = new StringBuilder(i.hostingServer);
                builder.append("&thumb=" + thumb);
                if (!TextUtils.isEmpty(scale)) {
                    builder.append("&scale=" + scale);
                }
                i.hostingServer = builder.toString();
            }
        }
        return i;
    }

    private MicloudDownload.Result downloadToFile(Account account, JSONObject info, File targetFile) {
        return null;
    }

    /**
     * Downloads from a URL and token the caller already has, with no record lookup and no cookie,
     * and returns null when either is empty. Decoding and cipher errors are wrapped in IOException
     * and then rethrown unchecked.
     */
    public byte[] fetchPreview(String hostingServer, String token) {
        try {
            if (TextUtils.isEmpty(hostingServer) || TextUtils.isEmpty(token)) {
                return null;
            }
            RichMediaDownloader downloader = new RichMediaDownloader(hostingServer, null, token);
            try {
                return downloader.download(this.mContext, this.mUserId, this.authToken, null, false);
            } catch (DecoderException e) {
                throw new IOException(e);
            } catch (IllegalBlockSizeException e2) {
                throw new IOException(e2);
            } catch (BadPaddingException e3) {
                throw new IOException(e3);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so the cast is unchecked and the
        // original exception, checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
