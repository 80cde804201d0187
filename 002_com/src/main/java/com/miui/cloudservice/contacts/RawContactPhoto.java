/*
 * Contact photo entry tied to a raw contact id that can read that raw contact's display photo from
 * the contacts provider. The constructor passes row id, type, version and data hash to
 * ContactPhoto, with null in the fourth slot. loadDisplayPhoto reads the photo bytes only when
 * called.
 */
package com.miui.cloudservice.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import miui.provider.RawContactsContract;

public class RawContactPhoto extends ContactPhoto {
    private long mRawContactId;

    public RawContactPhoto(long rowId, long rawContactId, String type, String version, String dataHash) {
        super(rowId, type, version, null, dataHash);
        this.mRawContactId = rawContactId;
    }

    /**
     * Reads the display_photo stream under the raw contact's URI in 1024-byte chunks until read
     * returns -1, then returns all the bytes. Any IOException, such as FileNotFoundException for a
     * missing photo, leaves the result null.
     */
    public byte[] loadDisplayPhoto(Context context) {
        byte[] photo = null;
        Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(RawContactsContract.CONTENT_URI, this.mRawContactId), "display_photo");
        ByteArrayOutputStream os = null;
        DataInputStream is = null;
        try {
            AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(photoUri, "r");
            is = new DataInputStream(descriptor.createInputStream());
            os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int size = is.read(buffer);
                if (size == -1) {
                    photo = os.toByteArray();
                    break;
                }
                os.write(buffer, 0, size);
            }
        } catch (IOException e) {
            // the photo stays null when it cannot be read
        } finally {
            // Errors while closing are only printed and never change the returned bytes.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return photo;
    }
}
