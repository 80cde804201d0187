/*
 * Downloads a rich-media file to a local path through MiCloudRichMediaManager, authenticated with
 * the user id and auth token of a given SIM. downloadWithRetry builds a new manager for every
 * attempt, so a token invalidated after InvalidTokenException is fetched again. It uses the
 * flagged download when resFlag is non-empty. Failures are only logged, and callers get no result.
 */
package com.xiaomi.mms.utils;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mms.mx.app.AppGlobals;
import com.xiaomi.mms.net.exception.InvalidTokenException;
import com.xiaomi.mms.net.exception.ServerErrorException;
import com.xiaomi.mms.transaction.AuthTokenManager;
import com.xiaomi.mms.transaction.PushSession;
import com.xiaomi.mms.utils.logging.LogUtil;

import java.io.File;
import java.io.IOException;

import miui.net.CredentialPair;
import miui.net.micloudrichmedia.MiCloudRichMediaManager;
import miui.net.micloudrichmedia.UploadListener;
import normerio.miui.net.ExtendedAuthToken;

public class MiCloudRichMediaDownloader {
    /**
     * The first attempt is retried only after InvalidTokenException, which also invalidates the
     * SIM user's token. Once a retry is pending, a ServerErrorException, an IOException or a null
     * manager leaves shouldRetryInner true, and only a successful download clears it. Because
     * retry starts at 3 and is decremented after each test, at most four attempts run.
     */
    private static void downloadWithRetry(String url, File path, int simIndex, String resFlag, String arithFlag, UploadListener listener) {
        boolean shouldRetry = false;
        int retry = 3;
        do {
            boolean shouldRetryInner = shouldRetry;
            MiCloudRichMediaManager remoteMiCloudRichMediaManager = MiCloudRichMediaDownloader.createRichMediaManager(simIndex, listener);
            if (remoteMiCloudRichMediaManager != null) {
                try {
                    if (TextUtils.isEmpty(resFlag)) {
                        MmsUploader.download(remoteMiCloudRichMediaManager, url, path);
                    } else {
                        MmsUploader.downloadWithFlags(remoteMiCloudRichMediaManager, url, path, resFlag, arithFlag);
                    }
                    shouldRetryInner = false;
                } catch (InvalidTokenException e) {
                    shouldRetryInner = true;
                    AuthTokenManager.invalidateToken(AppGlobals.getApplication(), PushSession.getInstance(AppGlobals.getApplication()).getUser(simIndex));
                    LogUtil.v("MiCloudRichMediaManager.RICH", "fail to download file, InvalidTokenException ", e);
                } catch (ServerErrorException e2) {
                    LogUtil.v("MiCloudRichMediaManager.RICH", "fail to download file, ServerErrorException ", e2);
                } catch (IOException e3) {
                    LogUtil.v("MiCloudRichMediaManager.RICH", "fail to download file, IOException", e3);
                }
            }
            shouldRetry = shouldRetryInner;
        } while (shouldRetry && retry-- > 0);
    }

    public static void downloadFile(String url, File path, int simIndex, UploadListener listenerDownload) {
        downloadWithRetry(url, path, simIndex, null, null, listenerDownload);
    }

    /**
     * Passes no listener; an empty resFlag falls back to the plain download.
     */
    public static void downloadFileWithParams(String url, File path, int simIndex, String resFlag, String arithFlag) {
        downloadWithRetry(url, path, simIndex, resFlag, arithFlag, null);
    }

    /**
     * Returns null when the SIM has no user id (logged) or no auth token is available; the caller
     * then skips that attempt.
     */
    private static MiCloudRichMediaManager createRichMediaManager(int simIndex, UploadListener listener) {
        MiCloudRichMediaManager richMediaManager = null;
        String myMid = PushSession.getInstance(AppGlobals.getApplication()).getUser(simIndex);
        if (!TextUtils.isEmpty(myMid)) {
            ExtendedAuthToken token = AuthTokenManager.getAuthToken(AppGlobals.getApplication(), simIndex);
            if (token != null) {
                richMediaManager = new MiCloudRichMediaManager(AppGlobals.getApplication(), myMid, CredentialPair.create(token.authToken, token.security));
            }
        } else {
            Log.i("MiCloudRichMediaManager.RICH", "getMiCloudRichMediaManager  invalid myMid.   myMid = null and simIndex = " + simIndex);
        }
        return richMediaManager;
    }
}
