package com.xiaomi.mms.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.xiaomi.mms.data.MessageItem;
import com.xiaomi.mms.mx.data.Attachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads and updates an MX message's attachments. They are kept in the message row's mx_extension
 * as a JSON array of objects, one an attachment, its file name under "filename".
 */
public class PendingListFragment {
    private static final String TAG = "PendingListFragment";

    /**
     * The message at uri with its first attachment (an empty one when the extension lists none),
     * or null when no such message is stored or its extension does not parse.
     */
    public static MessageItem loadMessageByUri(Context context, Uri uri) {
        JSONArray attachments = readAttachments(context, uri);
        if (attachments == null) {
            return null;
        }
        Attachment attachment = new Attachment();
        JSONObject first = attachments.optJSONObject(0);
        if (first != null) {
            attachment.filename = first.optString("filename", null);
        }
        return new MessageItem(attachment);
    }

    /**
     * Writes each attachment's file name over the stored attachment at its index, other keys
     * kept; returns whether the message's row was updated.
     */
    public static boolean updateAttachments(Context context, Uri uri, List<Attachment> attachments) {
        JSONArray stored = readAttachments(context, uri);
        if (stored == null) {
            return false;
        }
        try {
            for (int i = 0; i < attachments.size(); i++) {
                JSONObject item = stored.optJSONObject(i);
                if (item == null) {
                    item = new JSONObject();
                    stored.put(i, item);
                }
                item.put("filename", attachments.get(i).filename);
            }
        } catch (JSONException e) {
            Log.w(TAG, "updateAttachments: " + e);
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("mx_extension", stored.toString());
        return context.getContentResolver().update(uri, values, null, null) > 0;
    }

    /** The stored attachments of the message at uri, or null without such a message. */
    private static JSONArray readAttachments(Context context, Uri uri) {
        Cursor c = context.getContentResolver().query(uri, new String[] { "mx_extension" }, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            String extension = c.getString(0);
            return extension == null ? new JSONArray() : new JSONArray(extension);
        } catch (JSONException e) {
            Log.w(TAG, "bad extension of " + uri + ": " + e);
            return null;
        } finally {
            c.close();
        }
    }
}
