package miui.mihome.app.screenelement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.os.MemoryFile;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads the files of a screen-element package (its manifest, images and other files) by name.
 * Subclasses say where the files are.
 */
public abstract class ResourceLoader {
    private static final String TAG = "ResourceLoader";
    static final String MANIFEST_NAME = "manifest.xml";
    static final String THEME_NAME = "theme.xml";

    /** Opens the named file, or returns null when there is none; size[0], if given, gets its length. */
    public abstract InputStream getInputStream(String name, long[] size);

    public ImageEntry loadBitmap(String name, BitmapFactory.Options options) {
        InputStream in = getInputStream(name, null);
        if (in == null) {
            return null;
        }
        try {
            Rect padding = new Rect();
            Bitmap bitmap = BitmapFactory.decodeStream(in, padding, options);
            if (bitmap == null) {
                return null;
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            NinePatch ninePatch = chunk != null && NinePatch.isNinePatchChunk(chunk)
                    ? new NinePatch(bitmap, chunk, name) : null;
            return new ImageEntry(bitmap, padding, ninePatch);
        } finally {
            close(in);
        }
    }

    public MemoryFile loadFile(String name) {
        InputStream in = getInputStream(name, null);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            byte[] data = bytes.toByteArray();
            MemoryFile file = new MemoryFile(name, data.length);
            file.writeBytes(data, 0, 0, data.length);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "fail to load file " + name, e);
            return null;
        } finally {
            close(in);
        }
    }

    public Element loadLayoutElement() {
        return loadXml(MANIFEST_NAME);
    }

    public Element loadThemeElement() {
        return loadXml(THEME_NAME);
    }

    /** The root element of the named XML file, or null when it is missing or malformed. */
    protected Element loadXml(String name) {
        InputStream in = getInputStream(name, null);
        if (in == null) {
            return null;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            Log.e(TAG, "fail to parse " + name, e);
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
