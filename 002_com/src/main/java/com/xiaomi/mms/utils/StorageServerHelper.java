/*
 * Wraps two calls made on a caller-supplied object and maps their exceptions onto the app's own
 * types. A NetworkErrorException or IOException becomes an IOException, and a parameter error, a
 * file-size error or any other server error becomes a ServerErrorException. A server error with
 * status 400 or 401 becomes an InvalidTokenException instead.
 */
package com.xiaomi.mms.utils;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.xiaomi.mms.net.exception.InvalidTokenException;
import com.xiaomi.mms.net.exception.MxLogicException;
import com.xiaomi.mms.net.exception.ServerErrorException;

import java.io.IOException;
import java.util.Collection;

import miui.net.exception.FileTooLargeException;
import miui.net.exception.MiCloudParameterError;
import miui.net.exception.MiCloudRichMediaServerException;
import normerio.miui.net.exception.MiCloudServerException;
import miui.net.micloudrichmedia.r;

public class StorageServerHelper {
    /**
     * Wraps the bytes in an r object together with "mixin" and ".gz", then passes it and the
     * collection to the manager's a method and returns that result.
     */
    public static miui.net.micloudrichmedia.e uploadMixinEntity(miui.net.micloudrichmedia.j manager, byte[] data, Collection<String> collection) throws InvalidTokenException, MxLogicException, ServerErrorException, IOException {
        r upload;
        try {
            upload = new r(data, "mixin", ".gz");
        } catch (IOException e) {
            Log.e("StorageServerHelper", "error when construct upload entity", e);
            throw new MxLogicException("failed to construct upload entity", e);
        }
        try {
            return manager.a(upload, collection);
        } catch (IOException e) {
            // The IOException is wrapped in a new one, so the original becomes its cause.
            throw new IOException(e);
        } catch (NetworkErrorException e) {
            throw new IOException("no active network", e);
        } catch (MiCloudParameterError e) {
            throw new ServerErrorException("param error", e);
        } catch (FileTooLargeException e) {
            throw new ServerErrorException("file too large", e);
        } catch (MiCloudRichMediaServerException e) {
            // The status code decides the type: a token status gives InvalidTokenException, and
            // anything else gives ServerErrorException.
            if (isTokenInvalid(e)) {
                Log.w("StorageServerHelper", "token invalid when downloading pdu");
                throw new InvalidTokenException("token expired or invalid occurs when downloading", e);
            }
            throw new ServerErrorException("micloud server error", e);
        }
    }

    /**
     * Passes the file id and "mixin" to aY and returns its bytes unchanged.
     */
    public static byte[] downloadPdu(miui.net.micloudrichmedia.j manager, String fileId) throws InvalidTokenException, ServerErrorException, IOException {
        try {
            return manager.aY(fileId, "mixin");
        } catch (NetworkErrorException e) {
            throw new IOException(e);
        } catch (IOException e) {
            throw new IOException(e);
        } catch (MiCloudRichMediaServerException e) {
            if (isTokenInvalid(e)) {
                Log.w("StorageServerHelper", "token invalid when downloading pdu");
                throw new InvalidTokenException("token expired or invalid occurs when downloading", e);
            }
            throw new ServerErrorException("micloud server error", e);
        } catch (MiCloudParameterError e) {
            throw new ServerErrorException("param error", e);
        }
    }

    private static boolean isTokenInvalid(MiCloudServerException miCloudServerException) {
        // Both 401 and 400 count as an invalid token; for example, a 403 falls through to
        // ServerErrorException.
        int statusCode = miCloudServerException.getStatusCode();
        return statusCode == 401 || statusCode == 400;
    }
}
