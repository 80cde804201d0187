/*
 * Writes ResourceHelper.cacheData to ResourceHelper.cacheFile by Java serialization, holding the
 * data's lock during the write so it cannot change midway.
 */
package miui.mihome.resourcebrowser.util;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

final class ResourceSaveTask implements Runnable {
    @Override
    public void run() {
        try {
            final ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(ResourceHelper.cacheFile));
            try {
                synchronized (ResourceHelper.cacheData) {
                    objectOutputStream.writeObject(ResourceHelper.cacheData);
                }
            } finally {
                // Closed in finally even when writeObject throws; failures from open, write or
                // close only print a stack trace.
                objectOutputStream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
