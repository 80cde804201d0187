/*
 * Moves rich-media files between the device and the cloud service for one user. An upload first
 * runs a digest check and then sends chunked requests. A download first fetches a URL record and
 * then pulls the bytes through either the mfs path or the kss path. Callers build the object with
 * a user id and must call setAuthToken before any transfer, because each server request is passed
 * the token pair and the cookie-style header built from it. The chunk size is chosen from the
 * active network at the start of each transfer; during an upload, a ConnectivityReceiver
 * registered for the length of the call refreshes it.
 */
package miui.net.micloudrichmedia;

import normerio.miui.net.exception.MiCloudServerException;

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
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URISyntaxException;
import java.util.Collection;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import miui.net.CredentialPair;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.FileTooLargeException;
import normerio.miui.net.exception.InvalidWritePositionException;
import normerio.miui.net.exception.MiCloudParameterError;

import cn.sybedor.kss.KssDef$KssAPIResult;
import cn.sybedor.kss.download.ProxyDownloader;
import cn.sybedor.kss.download.ProxyList;

import org.apache.commons.codec.DecoderException;
import org.json.JSONException;
import org.json.JSONObject;

class MicloudTransfer {
    /**
     * Cookie-style header built by buildAuthHeader from the user id and the token's channel; it
     * stays null until setAuthToken runs.
     */
    private String userAuth;
    private CredentialPair authToken;
    private Context mContext;
    private String mUserId;
    /**
     * Bytes per upload chunk, where 0 means no usable network. It is package-private so that
     * ConnectivityReceiver can overwrite it while an upload is running, and uploadChunks re-reads
     * it before every chunk.
     */
    int chunkSize;
    private ConnectivityReceiver connectivityReceiver;

    /**
     * KSS proxy list, built lazily by the first kss download and reused by later ones.
     */
    private ProxyList kssClient;

    MicloudTransfer(Context context, String userId) {
        // Only the user id is validated here; the token arrives later through setAuthToken.
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("The userId and authtoken should not be null");
        }
        this.mUserId = userId;
        this.mContext = context;
    }

    void setAuthToken(CredentialPair authToken) {
        if (authToken == null) {
            throw new IllegalArgumentException("The authtoken should not be null");
        }
        // The header is derived from the token's channel field, so replacing the token also
        // replaces the header.
        this.userAuth = buildAuthHeader(mUserId, authToken.channel);
        this.authToken = authToken;
    }

    private void registerConnectivityReceiver() {
        MiCloudRichMediaManager.log("Register network connectivity changed receiver");
        // One receiver instance is kept and re-registered on each upload; uploadFile pairs each
        // registration with an unregister in its finally block.
        if (this.connectivityReceiver == null) {
            this.connectivityReceiver = new ConnectivityReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.mContext.registerReceiver(this.connectivityReceiver, filter);
    }

    private void unregisterConnectivityReceiver() {
        MiCloudRichMediaManager.log("Unregister network connectivity changed receiver");
        this.mContext.unregisterReceiver(this.connectivityReceiver);
    }

    /**
     * Example: userId "42" and token "T" give "serviceToken=T; userId=42".
     */
    static String buildAuthHeader(String userId, String token) {
        return "serviceToken=" + token + "; userId=" + userId;
    }

    /**
     * Validates the arguments and the network, asks the server where the file lives, and then
     * downloads it. The mfs path is used if the reply has an "mfs" key, otherwise the kss path if
     * it has a "kss" key. Returns null when neither key is present, when the kss download does not
     * report OK, or when a URISyntaxException occurs. Decoding and cipher failures are rethrown as
     * IOException.
     */
    byte[] downloadFile(Account account, String fileId, String fileType) throws NetworkErrorException, IOException, CloudServiceFailureException, MiCloudParameterError, JSONException, MiCloudServerException {
        checkDownloadParams(fileId, fileType);// check download params
        try {// download file
            JSONObject fileInfo = getDownloadUrl(fileId, fileType);// get download url
            if (fileInfo != null) {// download
                if (fileInfo.has("mfs")) {
                    return downloadMfs(fileInfo);
                }

                if (fileInfo.has("kss")) {
                    byte[] data;
                    InputStream inputStream = null;
                    // The kss path writes to a cache file named after the file id. Once the
                    // download reports OK, the finally block deletes the file after the read,
                    // whether or not the read succeeds.
                    File cacheFile = new File(mContext.getCacheDir() + File.separator + fileId);
                    if (downloadKss(account, fileInfo, cacheFile) == MicloudDownload.Result.OK) {
                        try {
                            inputStream = new FileInputStream(cacheFile);
                            data = new byte[inputStream.available()];
                            inputStream.read(data);
                            return data;
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (cacheFile.exists()) {
                                cacheFile.delete();
                            }
                        }
                    }
                }
            }
        } catch (DecoderException e) {
            throw new IOException(e);
        }  catch (IllegalBlockSizeException e) {
            throw new IOException(e);
        } catch (BadPaddingException e) {
            throw new IOException(e);
        } catch (URISyntaxException e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * Rejects empty or unsupported arguments with IllegalArgumentException. As a side effect it
     * sets chunkSize for the current network, and a size of 0 means nothing is connected.
     */
    private void checkDownloadParams(String fileId, String fileType) throws NetworkErrorException {
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(fileType)) {
            throw new IllegalArgumentException("The download parameters should not be null");
        }
        if (!FileTypes.isSupported(fileType)) {
            throw new IllegalArgumentException(String.format("The type %s is not supported", new Object[]{fileType}));
        }

        this.chunkSize = getChunkSizeForNetwork(this.mContext);
        if (this.chunkSize == 0) {
            throw new NetworkErrorException("Network is not connected");
        }
    }

    /**
     * Uploads the source unless the server already has it: the digest check runs first, and the
     * chunk loop runs only if that check yields no file id. Returns null only for a null source.
     * JSON and write-position failures surface as CloudServiceFailureException.
     */
    UploadResult uploadFile(UploadSource file, Collection<String> shareId) throws NetworkErrorException, IOException, CloudServiceFailureException, FileTooLargeException, MiCloudParameterError, MiCloudServerException {
        if (file == null) {
            MiCloudRichMediaManager.log("The file should not be null");
            return null;
        }

        this.chunkSize = getChunkSizeForNetwork(this.mContext);
        if (this.chunkSize == 0) {
            throw new NetworkErrorException("Network is not connected");
        }

        // Registered before the try, so the unregister in the finally block has a matching
        // registration.
        registerConnectivityReceiver();

        try {
            // prepare to upload
            file.open();

            // try to check file exists by digest
            UploadResult uploadSuccessResult = checkFileExists(file, shareId);
            if (uploadSuccessResult != null && !TextUtils.isEmpty(uploadSuccessResult.fileId)) {
                MiCloudRichMediaManager.log("The file already exist:" + uploadSuccessResult);
                return uploadSuccessResult;
            }

            // upload fileData by chunks
            uploadSuccessResult = uploadChunks(file, shareId);
            if (uploadSuccessResult == null) {
                throw new CloudServiceFailureException("Cloud server fails when upload files");
            } else {
                MiCloudRichMediaManager.log("The file upload success:" + uploadSuccessResult);
                UploadResult result = uploadSuccessResult;
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new CloudServiceFailureException("Cloud server fails when upload files");
        } catch (InvalidWritePositionException e2) {
            e2.printStackTrace();
            throw new CloudServiceFailureException("Cloud server fails when upload files");
        } finally {
            file.close();
            unregisterConnectivityReceiver();
        }
    }

    /**
     * Sends the source chunk by chunk, using MultipartUploadRequest at offset 0 and
     * SubsequentChunkRequest after that, and returns the UploadResult from the last chunk's
     * success reply. Each response code picks the next step: 0 continues or finishes, 80005
     * restarts from offset 0, 80002 pauses and retries, and 80001, 80003, 80004 and 10008 throw.
     * An empty source never enters the loop and ends in the IOException at the bottom, as does any
     * exit from the loop without a last-chunk success.
     */
    private UploadResult uploadChunks(UploadSource file, Collection<String> shareId) throws IOException, CloudServiceFailureException, FileTooLargeException, InvalidWritePositionException, MiCloudParameterError, JSONException, MiCloudServerException {
        JSONObject result;
        // Counts consecutive 80002 replies; any other code resets it to zero.
        int error403Count = 0;
        int chunkSize = 0;
        while (file.getOffset() < file.getLength()) {
            FileUploadRequest request;
            // Read afresh on each pass because ConnectivityReceiver may change the field between
            // chunks.
            chunkSize = this.chunkSize;
            // Logs the chunk index; for example, offset 204800 with a 102400-byte chunk logs chunk
            // 2.
            MiCloudRichMediaManager.log("Current chunk size is:" + chunkSize + " the " + (file.getOffset() / chunkSize) + " chunk");

            // check chunk status
            boolean firstChunk2 = file.isFirstChunk();
            // Example: with length 250000 and chunk size 102400, offset 204800 is the last chunk
            // because 204800 + 102400 >= 250000. A source no longer than one chunk is both first
            // and last.
            boolean lastChunk = file.isLastChunk(chunkSize);

            if (firstChunk2) {
                request = new MultipartUploadRequest(file, lastChunk, chunkSize);// first chunk
            } else {
                request = new SubsequentChunkRequest(file, lastChunk, chunkSize, file.getOffset());// subsequent chunk
            }

            if (shareId != null && !shareId.isEmpty()) {
                request.addParam("shareTo", TextUtils.join(",", shareId));
            }

            // upload the chunk
            result = request.requestJson(this.mUserId, this.authToken, this.userAuth);
            if (result == null) {
                throw new CloudServiceFailureException("Cloud service fails when upload file");
            }

            ServerResponse serverResponse = ServerResponse.parse(result);
            // Resetting here makes the 80002 retry budget apply only to an unbroken run of those
            // replies.
            if (serverResponse.code != 80002) {
                error403Count = 0;
            }

            if (serverResponse.code == 0) {// upload success
                // Only a first chunk that is not also the last carries tmpid and _hostingserver,
                // which SubsequentChunkRequest requires for every later chunk.
                if (firstChunk2 && !lastChunk) {
                    file.tempId = serverResponse.data.optString("tmpid", null);
                    file.hostingServer = serverResponse.data.optString("_hostingserver", null);
                    if (TextUtils.isEmpty(file.tempId) || TextUtils.isEmpty(file.hostingServer)) {
                        throw new IllegalStateException("Server error: The first chunk's response does not contain the tempid or hosting server");
                    }
                } else if (lastChunk) {
                    // The last chunk's success reply carries the final result. It is null if the
                    // reply names neither a file id nor a share id, and uploadFile then throws
                    // CloudServiceFailureException.
                    return UploadResult.fromJson(serverResponse.data);
                }
            } else if (serverResponse.code == 80005) {
                // Offset 0 makes the next pass a first chunk again, so the upload restarts with a
                // new multipart request.
                file.resetOffset();
            } else if (serverResponse.code == 80002) {
                // retry after a pause, giving up after three retries
                if (error403Count != 3) {
                    try {
                        // Example: three 80002 replies in a row each sleep 5 seconds and raise the
                        // count to 3, and a fourth consecutive one throws.
                        Thread.sleep(5000L);
                        error403Count++;
                    } catch (InterruptedException e4) {
                        // Restores the interrupt flag before turning the interruption into an
                        // IOException subtype.
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException("Upload interrupted");
                    }
                } else {
                    throw new IOException("Read file error");
                }
            } else if (serverResponse.code == 80001) {
                throw new IOException("The file digest error");
            } else if (serverResponse.code == 80003) {
                throw new InvalidWritePositionException("Can't write file at offset:" + file.getOffset());
            } else if (serverResponse.code == 80004) {
                throw new FileTooLargeException("The file size:" + file.getLength() + " exceeds the limit");
            } else if (serverResponse.code == 10008) {
                throw new MiCloudParameterError(serverResponse.description);
            }
        }
        throw new IOException("Read file error");
    }

    /**
     * Asks the server whether a file with the source's digest already exists, sending shareTo when
     * given. A code-0 reply yields its UploadResult, which may be null. Code 10008 throws
     * MiCloudParameterError. Any other reply, or a null response, throws
     * CloudServiceFailureException, which aborts uploadFile before any chunk is sent.
     */
    UploadResult checkFileExists(UploadSource file, Collection<String> shareTo) throws CloudServiceFailureException, MiCloudParameterError, JSONException, MiCloudServerException {
        MiCloudRichMediaManager.log("Current chunk size is:" + this.chunkSize);
        DigestUploadRequest request = new DigestUploadRequest(file);
        if (shareTo != null && !shareTo.isEmpty()) {
            request.addParam("shareTo", TextUtils.join(",", shareTo));
        }
        JSONObject result = request.requestJson(this.mUserId, this.authToken, this.userAuth);
        if (result != null) {
            ServerResponse serverResponse = ServerResponse.parse(result);
            if (serverResponse.code == 0) {
                return UploadResult.fromJson(serverResponse.data);
            }
            if (serverResponse.code == 10008) {
                throw new MiCloudParameterError(serverResponse.description);
            }
        }
        throw new CloudServiceFailureException("Cloud service error in check file exits");
    }

    private static boolean isWifi(Context context) {
        // Type 1 is ConnectivityManager.TYPE_WIFI; getActiveNetworkType returns -1 when there is
        // no service or no active network.
        return getActiveNetworkType(context) == 1;
    }

    private static int getActiveNetworkType(Context context) {
        // access network type
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork == null ? -1 : activeNetwork.getType();
    }

    /**
     * Picks 102400 bytes for Wi-Fi below API 16, or for a connected unmetered network from API 16
     * on. Otherwise it picks 51200 for a connected 3G or 4G mobile network, 20480 for any other
     * connected mobile network, and 0 when no mobile network is connected. Callers treat 0 as
     * offline.
     */
    final int getChunkSizeForNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT < 16) {
            if (isWifi(context)) {
                return 102400;
            }
        } else {
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null && !manager.isActiveNetworkMetered() && activeNetwork.isConnected()) {
                return 102400;
            }
        }

        int chunkSize = 0;
        // Network type 0 is ConnectivityManager.TYPE_MOBILE, so only the mobile connection's state
        // is checked here.
        NetworkInfo mobileInfo = manager.getNetworkInfo(0);
        NetworkInfo.State state = mobileInfo == null ? null : mobileInfo.getState();
        if (NetworkInfo.State.CONNECTED == state) {
            // The network class: 3G and 4G get the larger chunk, 2G and unrecognised types the smallest.
            long typeBit = TelephonyManager.getBitMaskForNetworkType(TelephonyManager.getDefault().getNetworkType());
            return (typeBit & (TelephonyManager.NETWORK_CLASS_BITMASK_3G | TelephonyManager.NETWORK_CLASS_BITMASK_4G)) != 0
                    ? 51200 : 20480;
        }
        return chunkSize;
    }

    /**
     * Fetches the download record for a file id. On code 0 the record sits in a nested "data"
     * object, and its fileId must equal the requested one or CloudServiceFailureException is
     * thrown. Code 10008 becomes MiCloudParameterError, and any other outcome, including a null
     * response, becomes CloudServiceFailureException.
     */
    private JSONObject getDownloadUrl(String fileId, String fileType) throws CloudServiceFailureException, MiCloudParameterError, JSONException, MiCloudServerException {
        MiCloudRichMediaManager.log("The download file id is:" + fileId);
        JSONObject jsonResult = new DownloadUrlRequest(fileId, fileType).requestJson(this.mUserId, this.authToken, this.userAuth);
        if (jsonResult != null) {
            ServerResponse serverResponse = ServerResponse.parse(jsonResult);
            if (serverResponse.code == 0 && serverResponse.data != null) {
                JSONObject urlInfo = serverResponse.data.getJSONObject("data");
                if (urlInfo == null) {
                    MiCloudRichMediaManager.log(String.format("The local fileId %s unable to obtain the download", fileId));
                    return null;
                }
                String serverFileId = urlInfo.optString("fileId", null);
                if (TextUtils.equals(fileId, serverFileId)) {
                    return urlInfo;
                } else {
                    throw new CloudServiceFailureException(String.format("The local fileId %s is not accord with server fileId %s", new Object[]{fileId, serverFileId}));
                }
            } else if (serverResponse.code == 10008) {
                throw new MiCloudParameterError(serverResponse.description);
            }
        }
        throw new CloudServiceFailureException("Cloud service error on getDownloadUrl for " + fileId);
    }

    /**
     * Copies tmpUrl, ckey and fileSha1 from the "mfs" object and fileId from the outer record.
     * Returns null if tmpUrl, fileId or fileSha1 is missing; ckey may be null. The bytes come from
     * MiCloudRichMediaDownload, which is given the same credentials as the other requests.
     */
    private byte[] downloadMfs(JSONObject fileInfo) throws JSONException, IOException, DecoderException,
            IllegalBlockSizeException, BadPaddingException, URISyntaxException {
        JSONObject mfsJson = fileInfo.getJSONObject("mfs");
        if (mfsJson != null) {
            MfsDownloadInfo downloadInfo = new MfsDownloadInfo(this);
            downloadInfo.tmpUrl = mfsJson.optString("tmpUrl", null);
            downloadInfo.ckey = mfsJson.optString("ckey", null);
            downloadInfo.fileId = fileInfo.optString("fileId", null);
            downloadInfo.fileSha1 = mfsJson.optString("fileSha1", null);
            if (downloadInfo.tmpUrl == null || downloadInfo.fileId == null || downloadInfo.fileSha1 == null) {
                return null;
            }
            return new MiCloudRichMediaDownload(downloadInfo.tmpUrl, downloadInfo.ckey, downloadInfo.fileSha1).download(this.mContext, this.mUserId, this.authToken, this.userAuth);
        }
        return null;
    }

    /**
     * The proxy list is built once from the account and token of the first call and then reused;
     * the KSS result is mapped to MicloudDownload.Result.
     */
    private MicloudDownload.Result downloadKss(Account account, JSONObject fileInfo, File outFile) {
        if (kssClient == null) {
            kssClient = ProxyDownloader.getProxyList(mContext, account, authToken);
        }
        KssDef$KssAPIResult result = new ProxyDownloader().downloadFile(mContext, kssClient, null, fileInfo, outFile);
        return MicloudDownload.fromKssResult(result);
    }
}
