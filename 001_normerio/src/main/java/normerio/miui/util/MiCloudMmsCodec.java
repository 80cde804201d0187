package normerio.miui.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.mms.utils.MmsImportToLocalUtils;

import ixtavex.android.provider.Telephony;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

import normerio.miui.net.exception.MiCloudParameterError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a multimedia message as the cloud stores it: a gzipped JSON object. A plain message
 * carries "parts", one object per part row of the app's MMS store (its columns, and its file's
 * bytes in base64 under "data"); an MX message carries its "mx_type" and its "mx_extension". The
 * decoding side turns a downloaded body into part inserts for the app's store and for the
 * system's, each op with its payload (the bytes to write into the part's file, or null) at the
 * same index.
 */
public class MiCloudMmsCodec {
    private static final String[] PART_COLUMNS = {"seq", "ct", "name", "chset", "cd", "fn", "cid", "cl",
            "ctt_s", "ctt_t", "text"};
    private static final Uri LOCAL_MMS_URI = Uri.parse("content://mms");

    private MiCloudMmsCodec() {
    }

    /** Whether an MX message can go up: its extension is there and is a JSON object. */
    public static boolean isFirstAttachmentUploadable(String mxExt) {
        if (TextUtils.isEmpty(mxExt)) {
            return false;
        }
        try {
            new JSONObject(mxExt);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static byte[] encodeMxBody(ContentResolver resolver, int mxType, String mxExt)
            throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("mx_type", mxType);
        body.put("mx_extension", mxExt);
        return gzip(body);
    }

    /** The body of the message's parts (with their files' bytes when withData); null without parts. */
    public static byte[] encodeMmsBody(ContentResolver resolver, long id, boolean withData)
            throws IOException, JSONException {
        String[] projection = new String[PART_COLUMNS.length + 1];
        projection[0] = "_id";
        System.arraycopy(PART_COLUMNS, 0, projection, 1, PART_COLUMNS.length);
        Cursor c = resolver.query(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, id + "/part"), projection,
                null, null, "seq");
        if (c == null) {
            return null;
        }
        JSONArray parts = new JSONArray();
        try {
            while (c.moveToNext()) {
                JSONObject part = new JSONObject();
                for (int i = 0; i < PART_COLUMNS.length; i++) {
                    if (!c.isNull(i + 1)) {
                        part.put(PART_COLUMNS[i], c.getString(i + 1));
                    }
                }
                if (withData && c.isNull(projection.length - 1)) {
                    byte[] data = read(resolver.openInputStream(
                            Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, "part/" + c.getLong(0))));
                    part.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
                }
                parts.put(part);
            }
        } finally {
            c.close();
        }
        if (parts.length() == 0) {
            return null;
        }
        return gzip(new JSONObject().put("parts", parts));
    }

    /** Inserts of the body's parts under the message in the app's store; with clearOld, its old parts go first. */
    public static void makeMmsPartWriteOps(ArrayList<ContentProviderOperation> ops, ArrayList<byte[]> payloads,
            long id, byte[] data, boolean clearOld) throws EOFException, JSONException, MiCloudParameterError {
        Uri parts = Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, id + "/part");
        if (clearOld) {
            ops.add(ContentProviderOperation.newDelete(parts).build());
            payloads.add(null);
        }
        addPartInserts(ops, payloads, parts, decodeParts(data));
    }

    /** The same inserts under the message's copy in the system's store; none when it has no copy. */
    public static void makeMmsLocalPartWriteOps(Context context, ArrayList<ContentProviderOperation> ops,
            ArrayList<byte[]> payloads, long id, byte[] data) throws EOFException, JSONException, MiCloudParameterError {
        JSONArray parts = decodeParts(data);
        long localId = MmsImportToLocalUtils.getToBeUpdatedPduMsgId(context, String.valueOf(id));
        if (localId > 0) {
            addPartInserts(ops, payloads, Uri.withAppendedPath(LOCAL_MMS_URI, localId + "/part"), parts);
        }
    }

    public static void writeMmsSelterixPartFiles(ContentResolver resolver, ArrayList<ContentProviderOperation> ops,
            ArrayList<byte[]> payloads) throws RemoteException, OperationApplicationException, IOException {
        apply(resolver, ops, payloads);
    }

    public static void writeMmsLocalPartFiles(ContentResolver resolver, ArrayList<ContentProviderOperation> ops,
            ArrayList<byte[]> payloads) throws RemoteException, OperationApplicationException, IOException {
        apply(resolver, ops, payloads);
    }

    /**
     * Applies the ops in order, each through its own store, and writes each non-null payload into
     * the file of the row that its op made; both lists are empty afterwards.
     */
    private static void apply(ContentResolver resolver, ArrayList<ContentProviderOperation> ops,
            ArrayList<byte[]> payloads) throws RemoteException, OperationApplicationException, IOException {
        try {
            for (int i = 0; i < ops.size(); i++) {
                ContentProviderOperation op = ops.get(i);
                ContentProviderResult[] results = resolver.applyBatch(op.getUri().getAuthority(),
                        new ArrayList<ContentProviderOperation>(Collections.singletonList(op)));
                byte[] payload = payloads.get(i);
                if (payload != null && results.length > 0 && results[0].uri != null) {
                    OutputStream out = resolver.openOutputStream(results[0].uri);
                    if (out == null) {
                        throw new IOException("cannot write " + results[0].uri);
                    }
                    try {
                        out.write(payload);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            ops.clear();
            payloads.clear();
        }
    }

    private static void addPartInserts(ArrayList<ContentProviderOperation> ops, ArrayList<byte[]> payloads,
            Uri partsUri, JSONArray parts) throws JSONException {
        for (int i = 0; i < parts.length(); i++) {
            JSONObject part = parts.getJSONObject(i);
            ContentValues values = new ContentValues();
            for (String column : PART_COLUMNS) {
                if (part.has(column)) {
                    values.put(column, part.getString(column));
                }
            }
            ops.add(ContentProviderOperation.newInsert(partsUri).withValues(values).build());
            payloads.add(part.has("data") ? Base64.decode(part.getString("data"), Base64.NO_WRAP) : null);
        }
    }

    /** The parts of a downloaded body; a cut-off body is an EOFException, one without parts a parameter error. */
    private static JSONArray decodeParts(byte[] data) throws EOFException, JSONException, MiCloudParameterError {
        String text;
        try {
            text = new String(read(new GZIPInputStream(new ByteArrayInputStream(data))), "UTF-8");
        } catch (EOFException e) {
            throw e;
        } catch (ZipException e) {
            throw new IllegalArgumentException("the body is not gzipped", e);
        } catch (IOException e) {
            throw new IllegalArgumentException("the body cannot be read", e);
        }
        JSONArray parts = new JSONObject(text).optJSONArray("parts");
        if (parts == null) {
            throw new MiCloudParameterError("the body has no parts");
        }
        return parts;
    }

    private static byte[] gzip(JSONObject body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return bytes.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no stream");
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
