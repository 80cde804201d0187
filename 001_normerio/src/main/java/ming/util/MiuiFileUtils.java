package ming.util;

import android.os.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers: making folders and setting modes, and copying streams, files and folders. */
public class MiuiFileUtils {
    private MiuiFileUtils() {
    }

    /** Sets the mode (and the owner, unless uid and gid are -1) of the file; true if it took. */
    public static boolean setPermissions(String path, int mode, int uid, int gid) {
        return FileUtils.setPermissions(path, mode, uid, gid) == 0;
    }

    /** Makes the folder and any missing parents, each new one with the mode; true if it exists. */
    public static boolean mkdirs(File dir, int mode, int uid, int gid) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            return true;
        }
        if (!mkdirs(dir.getParentFile(), mode, uid, gid) && dir.getParentFile() != null) {
            return false;
        }
        if (!dir.mkdir() && !dir.isDirectory()) {
            return false;
        }
        setPermissions(dir.getPath(), mode, uid, gid);
        return true;
    }

    /** Writes the stream into the file, replacing it; true when all of it was written. */
    public static boolean copyToFile(InputStream in, File file) {
        OutputStream out = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    public static boolean copyToFileFast(InputStream in, File file) {
        return copyToFile(in, file);
    }

    public static boolean copyStreamToFile(InputStream in, File file) {
        return copyToFile(in, file);
    }

    /** Copies the file at from to to; true when done. */
    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        try {
            in = new FileInputStream(from);
            return copyToFile(in, new File(to));
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /** Copies the folder with all it holds into to, making to if needed. */
    public static void copyDirectory(File from, File to) throws IOException {
        if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("cannot make " + to);
        }
        File[] children = from.listFiles();
        if (children == null) {
            throw new IOException("cannot read " + from);
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, target);
            } else if (!copyFile(child.getPath(), target.getPath())) {
                throw new IOException("cannot copy " + child);
            }
        }
    }

    /** True for a folder that holds nothing, a file of no bytes, or a path that is neither. */
    public static boolean IsEmptyFolder(File dir) {
        String[] names = dir.list();
        return names == null ? dir.length() == 0 : names.length == 0;
    }
}
