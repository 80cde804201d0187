/*
 * A Runnable job that serializes ResourceHelper.fileHashes into ResourceHelper.hashCacheFile. The
 * map is locked only while it is written, so other code that holds the same lock cannot change it
 * mid-write. Any failure is printed and then dropped.
 */
package miui.mihome.resourcebrowser.util;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

final class CacheFileWriter implements Runnable {
    public void run() {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(ResourceHelper.hashCacheFile);
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                synchronized (ResourceHelper.fileHashes) {
                    objectOutputStream.writeObject(ResourceHelper.fileHashes);
                }
                objectOutputStream.close();
            } finally {
                fileOutputStream.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
