package com.android.mms.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The attachments of a message, one slide each, in the order of its parts; text and the SMIL
 * layout are not attachments.
 */
public class AttachmentList extends ArrayList<ImageModel> {
    /** The attachments of the stored message at messageUri (…MmsProvider/ID). */
    public static AttachmentList load(Context context, Uri messageUri) {
        AttachmentList list = new AttachmentList();
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(messageUri, "part"),
                new String[] { "_id", "ct" }, null, null, "seq");
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                String type = c.getString(1);
                if (type == null || type.equals("text/plain") || type.equals("application/smil")) {
                    continue;
                }
                Uri partUri = Uri.parse("content://" + messageUri.getAuthority() + "/part/" + c.getLong(0));
                list.add(new ImageModel(MediaModel.create(context, partUri, type)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The bytes of all attachments. */
    public int getMessageSize() {
        int size = 0;
        for (ImageModel slide : this) {
            size += slide.getMedia().getSize();
        }
        return size;
    }
}
