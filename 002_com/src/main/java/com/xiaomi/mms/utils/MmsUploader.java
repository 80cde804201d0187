package com.xiaomi.mms.utils;

import android.accounts.NetworkErrorException;

import com.xiaomi.mms.net.exception.InvalidTokenException;
import com.xiaomi.mms.net.exception.ServerErrorException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import miui.net.micloudrichmedia.MiCloudRichMediaManager;
import normerio.miui.net.exception.MiCloudParameterError;
import normerio.miui.net.exception.MiCloudRichMediaServerException;

/**
 * Fetches an MX rich-media file (a "mixin" file of the rich-media store, by its share id) into a
 * local file through a manager that holds the SIM's token.
 */
public class MmsUploader {
    private static final String TYPE_MIXIN = "mixin";

    /**
     * A refused token (HTTP 401) is an InvalidTokenException; any other failure of the store, or
     * no file under that id, a ServerErrorException; a failed write an IOException.
     */
    public static void download(MiCloudRichMediaManager manager, String shareId, File path)
            throws InvalidTokenException, ServerErrorException, IOException {
        byte[] data;
        try {
            data = manager.download(shareId, TYPE_MIXIN);
        } catch (MiCloudRichMediaServerException e) {
            if (e.statusCode == 401) {
                throw new InvalidTokenException("token refused for " + shareId, e);
            }
            throw new ServerErrorException("server error " + e.statusCode + " for " + shareId, e);
        } catch (NetworkErrorException e) {
            throw new ServerErrorException("no network for " + shareId, e);
        } catch (MiCloudParameterError e) {
            throw new ServerErrorException("bad request for " + shareId, e);
        }
        if (data == null) {
            throw new ServerErrorException("no file under " + shareId, null);
        }
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * The store of this version serves whole files only (its transfer has no request for a
     * scaled copy), so the resolution and method flags select nothing: the whole file is fetched.
     */
    public static void downloadWithFlags(MiCloudRichMediaManager manager, String shareId, File path,
            String resFlag, String arithFlag) throws InvalidTokenException, ServerErrorException, IOException {
        download(manager, shareId, path);
    }
}
