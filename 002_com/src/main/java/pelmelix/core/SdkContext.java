/*
 * Holds process-wide SDK state: a shared-memory block naming the context class for native code,
 * one-time native library loading, weakly held listeners told when a dual-SIM adapter is set, and
 * a lazily built default TaskExecutor. publishContextName writes the name and only then triggers
 * the library load. A private lock guards the loading, and the class monitor guards the listeners,
 * the adapter and the executor.
 */
package pelmelix.core;

import android.os.MemoryFile;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import pelmelix.common.PELMELIXContext;
import pelmelix.common.utils.Log;

public class SdkContext {
    private static MemoryFile contextMemoryFile;
    private static boolean libraryLoaded;
    private static List<WeakReference<SdkContextListener>> listeners = new LinkedList();
    public static volatile DualSimAdapter dualSimAdapter = null;
    private static final Object lock = new Object();
    private static TaskExecutor defaultExecutor;

    // Writes the length-prefixed context class name into shared memory for the native side
    public static void publishContextName() throws IOException {
        // Example: a 20-byte name is written as the byte 20 at offset 0, followed by the 20 bytes
        // from offset 1. The length must fit in one signed byte and the name within the 512-byte
        // region.
        byte[] name = PELMELIXContext.class.getName().getBytes("utf-8");
        byte[] prefix = new byte[]{(byte) name.length};
        contextMemoryFile = new MemoryFile("pelmelix2-jni-context", 512);
        contextMemoryFile.writeBytes(prefix, 0, 0, 1);
        contextMemoryFile.writeBytes(name, 0, 1, name.length);
        loadNativeLibrary();
    }

    public static void loadNativeLibrary() {
        synchronized (lock) {
            // libraryLoaded is set only on success, so a failed load is tried again on the next
            // call.
            if (!libraryLoaded) {
                String libName = PELMELIXContext.getStrFromEnvMap("sdk_libname");
                if (LibraryLoader.loadLibrary(PELMELIXContext.getApplicationContext(), libName)) {
                    libraryLoaded = true;
                }
            }
        }
    }

    public static synchronized void addListener(SdkContextListener listener) {
        // Collected listeners are pruned on each add so the list does not keep growing.
        removeClearedReferences(listeners);
        listeners.add(new WeakReference(listener));
    }

    public static synchronized void setDualSimAdapter(DualSimAdapter adapter) {
        // Replacing an adapter only logs a warning; the new one still takes effect and listeners
        // get event 1 again.
        if (dualSimAdapter != null) {
            Log.w("SdkContextInternal", "The dual sim adapter is set before");
        }
        dualSimAdapter = adapter;
        for (WeakReference<SdkContextListener> ref : listeners) {
            SdkContextListener listener = ref.get();
            if (listener != null) {
                listener.handleSdkContextEvent(1);
            }
        }
        removeClearedReferences(listeners);
    }

    private static <T> void removeClearedReferences(List<WeakReference<T>> list) {
        Iterator<WeakReference<T>> iter = list.iterator();
        while (iter.hasNext()) {
            if (iter.next().get() == null) {
                iter.remove();
            }
        }
    }

    public static synchronized TaskExecutor getDefaultExecutor() {
        TaskExecutor taskExecutor;
        synchronized (SdkContext.class) {
            if (defaultExecutor == null) {
                // Process types 1 and 2 keep their own codes, and any other type maps to 3.
                long groupId = ProcessSpace.getGroupId(PELMELIXContext.processType() == 1 ? 1 : PELMELIXContext.processType() == 2 ? 2 : 3, 4294967296L);
                defaultExecutor = new TaskExecutor(groupId, "com.pelmelix.common");
            }
            taskExecutor = defaultExecutor;
        }
        return taskExecutor;
    }
}
