package com.xiaomi.mms.providers;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Answers MAKE_MMS_PREVIEW: makes the preview of the multimedia messages whose ids the "_id" extra
 * holds (one id, or several) from their parts, as the message list and PreviewLoaderThread read it:
 * preview_type is the first slide's kind (1 text only, 2 a picture, 3 a sound, 4 a video, 6 more
 * than one slide), snippet its text, preview_data a small JPEG of its picture, dated by
 * preview_data_ts. A message without a SMIL part is one slide of its parts.
 */
public class MakeMmsPreviewService extends IntentService {
    private static final String TAG = "MakeMmsPreviewService";
    private static final int PREVIEW_SIZE = 160;
    private static final Uri MMS_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider");
    private static final Uri CONVERSATIONS_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/conversations");

    public MakeMmsPreviewService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long[] ids = intent.getLongArrayExtra("_id");
        if (ids == null) {
            ids = new long[] { intent.getLongExtra("_id", 0) };
        }
        for (long id : ids) {
            try {
                makePreview(id);
            } catch (Exception e) {
                Log.e(TAG, "no preview for message " + id, e);
            }
        }
    }

    private void makePreview(long msgId) throws Exception {
        SQLiteDatabase db = DatabaseHelper.getInstance(this).getWritableDatabase();
        SmilHandler slide = new SmilHandler(this);
        String text = null;
        String imagePart = null;
        Cursor c = db.query("part", new String[] { "ct", "cl", "cid", "name", "text", "_data" }, "mid=" + msgId,
                null, null, null, "seq");
        try {
            // The SMIL part, where there is one, names the first slide's text and picture.
            while (c.moveToNext()) {
                if ("application/smil".equals(c.getString(0))) {
                    SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(data(c))), slide);
                }
            }
            int media = 0;
            for (c.moveToPosition(-1); c.moveToNext(); ) {
                String type = String.valueOf(c.getString(0));
                if (slide.textSrc != null ? names(c, slide.textSrc) : text == null && type.equals("text/plain")) {
                    text = data(c);
                } else if (slide.imageSrc != null ? names(c, slide.imageSrc)
                        : imagePart == null && slide.parCount == 0 && type.startsWith("image/")) {
                    imagePart = c.getString(5);
                }
                if (slide.parCount == 0 && (type.startsWith("image/") || type.startsWith("video/") || type.startsWith("audio/"))
                        && media++ == 0) {
                    slide.mediaType = type.startsWith("image/") ? 2 : type.startsWith("video/") ? 4 : 3;
                }
            }
            if (slide.parCount == 0 && media > 1) {
                slide.mediaType = 6;
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues(4);
        values.put("preview_type", slide.mediaType);
        values.put("snippet", text);
        byte[] preview = imagePart == null ? null : thumbnail(imagePart);
        values.put("preview_data", preview);
        values.put("preview_data_ts", preview == null ? 0 : System.currentTimeMillis());
        db.update("pdu", values, "_id=" + msgId, null);
        Cursor thread = db.query("pdu", new String[] { "thread_id" }, "_id=" + msgId, null, null, null, null);
        try {
            if (thread.moveToFirst()) {
                ProviderDbUtils.refreshThread(db, thread.getLong(0));
            }
        } finally {
            thread.close();
        }
        getContentResolver().notifyChange(MMS_URI, null);
        getContentResolver().notifyChange(CONVERSATIONS_URI, null);
    }

    /** Whether the part at the cursor is the one that a SMIL src names (by location, id or name). */
    private static boolean names(Cursor c, String src) {
        String name = src.startsWith("cid:") ? src.substring(4) : src;
        for (int i = 1; i <= 3; i++) {
            String value = c.getString(i);
            if (value != null && (value.equals(name) || value.equals("<" + name + ">"))) {
                return true;
            }
        }
        return false;
    }

    /** The part's text, held inline or in its data file. */
    private static String data(Cursor c) throws java.io.IOException {
        if (c.getString(4) != null || c.getString(5) == null) {
            return c.getString(4);
        }
        return new String(Files.readAllBytes(new File(c.getString(5)).toPath()), StandardCharsets.UTF_8);
    }

    /** The picture in the file at path, scaled to fit the preview's size, as JPEG; null when it is no picture. */
    private static byte[] thumbnail(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        small.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
