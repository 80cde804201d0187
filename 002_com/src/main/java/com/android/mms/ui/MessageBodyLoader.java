package com.android.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;

/**
 * Reads the parts of a multimedia message of the app's MMS provider (…MmsProvider/ID) into a
 * PduBody: each part with its content type, names and the URI of its data (…/part/ID).
 */
final class MessageBodyLoader {
    private MessageBodyLoader() {
    }

    /** The message's parts in their order, or null when the message cannot be read. */
    static PduBody load(Context context, Uri messageUri) {
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(messageUri, "part"),
                new String[] { "_id", "ct", "name", "fn", "cl", "cid" }, null, null, "seq");
        if (c == null) {
            return null;
        }
        try {
            PduBody body = new PduBody();
            while (c.moveToNext()) {
                PduPart part = new PduPart();
                part.setDataUri(Uri.parse("content://" + messageUri.getAuthority() + "/part/" + c.getLong(0)));
                part.setContentType(bytes(c.getString(1), "application/octet-stream"));
                if (c.getString(2) != null) {
                    part.setName(c.getString(2).getBytes());
                }
                if (c.getString(3) != null) {
                    part.setFilename(c.getString(3).getBytes());
                }
                if (c.getString(4) != null) {
                    part.setContentLocation(c.getString(4).getBytes());
                }
                if (c.getString(5) != null) {
                    part.setContentId(c.getString(5).getBytes());
                }
                body.addPart(part);
            }
            return body;
        } finally {
            c.close();
        }
    }

    private static byte[] bytes(String value, String fallback) {
        return (value != null ? value : fallback).getBytes();
    }
}
