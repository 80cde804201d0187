package com.xiaomi.mms.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.mms.MmsApp;
import com.miui.selterix.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The label that marks a message as one that came through MX rather than the carrier, and the
 * type and extension of the image viewer's cached files.
 */
public class MxTypeLabel {
    private MxTypeLabel() {
    }

    /** "[MX]" for a message of any MX type (mxType above 0), else null. */
    public static String getLabel(int mxType) {
        if (mxType <= 0) {
            return null;
        }
        return "[" + MmsApp.getApplication().getString(R.string.ex_type_mx) + "]";
    }

    /** The MIME type of an image file, read from its header; null when it is no image. */
    public static String getTypeLabel(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outMimeType;
    }

    /**
     * The file under a name that ends with the extension: the file itself when it does, else a
     * copy beside it; null when the copy can't be made.
     */
    public static File getFileWithExtension(File file, String extension) {
        if (file.getName().endsWith(extension)) {
            return file;
        }
        File copy = new File(file.getPath() + extension);
        if (!copy.exists() || copy.length() != file.length()) {
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Log.w("MxTypeLabel", "cannot copy " + file, e);
                return null;
            }
        }
        return copy;
    }
}
