package normerio.miui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import ixtavex.android.provider.Telephony;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import normerio.miui.net.exception.MiCloudParameterError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bodies that the MMS cloud sync uploads and downloads, through the app's MMS store. */
@RunWith(RobolectricTestRunner.class)
public class MiCloudMmsCodecTest {
    private static Uri parts(long id) {
        return Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, id + "/part");
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[256];
        for (int n; (n = in.read(b)) != -1;) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void aMessagesPartsComeBackWithTheirFiles() throws Exception {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues text = new ContentValues();
        text.put("seq", 0);
        text.put("ct", "text/plain");
        text.put("text", "hello");
        cr.insert(parts(5), text);
        ContentValues image = new ContentValues();
        image.put("seq", 1);
        image.put("ct", "image/png");
        image.put("name", "a.png");
        OutputStream out = cr.openOutputStream(cr.insert(parts(5), image));
        out.write(new byte[] {1, 2, 3});
        out.close();
        ContentValues stale = new ContentValues();
        stale.put("ct", "text/plain");
        stale.put("text", "old");
        cr.insert(parts(9), stale);

        byte[] body = MiCloudMmsCodec.encodeMmsBody(cr, 5, true);
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ArrayList<byte[]> payloads = new ArrayList<byte[]>();
        MiCloudMmsCodec.makeMmsPartWriteOps(ops, payloads, 9, body, true);
        assertEquals(ops.size(), payloads.size());
        MiCloudMmsCodec.writeMmsSelterixPartFiles(cr, ops, payloads);
        assertTrue(ops.isEmpty() && payloads.isEmpty());

        Cursor c = cr.query(parts(9), new String[] {"_id", "ct", "text", "name"}, null, null, "seq");
        try {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("hello", c.getString(2));
            c.moveToNext();
            assertEquals("image/png", c.getString(1));
            assertEquals("a.png", c.getString(3));
            Uri file = Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, "part/" + c.getLong(0));
            assertArrayEquals(new byte[] {1, 2, 3}, read(cr.openInputStream(file)));
        } finally {
            c.close();
        }
        assertEquals(null, MiCloudMmsCodec.encodeMmsBody(cr, 77, true));
    }

    @Test
    public void damagedBodiesAreRefused() throws Exception {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues text = new ContentValues();
        text.put("ct", "text/plain");
        text.put("text", "hello");
        cr.insert(parts(3), text);
        byte[] body = MiCloudMmsCodec.encodeMmsBody(cr, 3, true);
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ArrayList<byte[]> payloads = new ArrayList<byte[]>();
        try {
            MiCloudMmsCodec.makeMmsPartWriteOps(ops, payloads, 4, Arrays.copyOf(body, body.length / 2), false);
            fail("a cut-off body was taken");
        } catch (EOFException expected) {
        }
        try {
            MiCloudMmsCodec.makeMmsPartWriteOps(ops, payloads, 4, "plain".getBytes(), false);
            fail("a body that is no gzip was taken");
        } catch (IllegalArgumentException expected) {
        }
        ByteArrayOutputStream noParts = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(noParts);
        gz.write("{}".getBytes());
        gz.close();
        try {
            MiCloudMmsCodec.makeMmsPartWriteOps(ops, payloads, 4, noParts.toByteArray(), false);
            fail("a body without parts was taken");
        } catch (MiCloudParameterError expected) {
        }
        assertTrue(ops.isEmpty());
    }
}
