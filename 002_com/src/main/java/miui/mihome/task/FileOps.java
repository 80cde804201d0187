/*
 * Static file helpers that create directory trees with permissions, delete recursively, drop a
 * .nomedia marker and do simple path string work.
 */
package miui.mihome.task;

import android.os.FileUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileOps {
    private FileOps() {
    }

    /**
     * Creates missing parents first by recursion, then this directory, and sets permissions and
     * owner on each directory it makes. Returns true only when this directory was newly made here;
     * an existing directory gives false, and a parent's failure is not reported.
     */
    public static boolean mkdirsWithPermissions(File file, int permissions, int uid, int gid) {
        boolean result = false;
        if (!file.exists()) {
            String parentPath = file.getParent();
            if (parentPath != null) {
                mkdirsWithPermissions(new File(parentPath), permissions, uid, gid);
            }
            if (file.mkdir()) {
                FileUtils.setPermissions(file.getPath(), permissions, uid, gid);
                result = true;
            }
        }
        return result;
    }

    /**
     * Deletes children depth first and keeps going after a failure, returning false if any delete
     * failed.
     */
    public static boolean deleteRecursively(File object) {
        boolean success = true;
        if (object.isDirectory()) {
            String[] objects = object.list();
            if (objects != null) {
                for (int i = 0; i < objects.length; ++i) {
                    if (!deleteRecursively(new File(object, objects[i]))) {
                        success = false;
                    }
                }
            } else {
                // An unlistable directory is left in place along with its contents.
                return false;
            }
        }
        if (!object.delete()) {
            success = false;
        }
        return success;
    }

    public static boolean deletePath(String path) {
        return deleteRecursively(new File(path));
    }

    public static void createNoMedia(String path) {
        File file = new File(path);
        // Only an existing directory gets the marker, and an I/O failure is ignored.
        if (file.isDirectory()) {
            File noMediaFile = new File(file, ".nomedia");
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    public static String getFileName(String path) {
        int index;
        if (TextUtils.isEmpty(path)) {
            path = "";
        } else {
            // "a/b/c.txt" yields "c.txt", a path ending in the separator yields "", and null or
            // empty input yields "".
            if ((index = path.lastIndexOf(File.separator)) > -1) {
                path = path.substring(index + 1);
            }
        }
        return path;
    }

    public static String addTrailingSeparator(String path) {
        if (!path.endsWith(File.separator)) {
            return path + File.separator;
        }
        return path;
    }
}
