/*
 * Holds one job's state in AsyncImageLoader's job map: the running future and the callbacks to
 * notify.
 */
package miui.mihome.resourcebrowser.util;

import java.util.LinkedList;
import java.util.concurrent.Future;

public class JobCallbackHolder {
    Future<?> future;
    LinkedList<JobCallback> listeners;

    public JobCallbackHolder(JobCallback l) {
        addListener(l);
    }

    public void addListener(JobCallback listener) {
        // Null callbacks and repeats are skipped, so listeners stays null if no callback was ever
        // given.
        if (listener != null) {
            if (listeners == null) {
                listeners = new LinkedList<JobCallback>();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}
