/*
 * Process-wide singleton that looks up the "miui.clipserviceext" system service once, when the
 * class loads, and forwards getClipItems to it. If that lookup fails the service stays null for
 * the object's life, and getClipItems returns null, as it also does on a RemoteException, so
 * callers must handle null.
 */
package miui.clip;

import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.List;

public class ClipServiceManagerExtra {
    private IClipServiceExtra service;
    private static ClipServiceManagerExtra instance;
    static {
        instance = new ClipServiceManagerExtra();
    }

    private ClipServiceManagerExtra() {
        if (this.service == null) {
            synchronized (ClipServiceManagerExtra.class) {
                this.service = ClipServiceStub.asInterface(ServiceManager.getService("miui.clipserviceext"));
            }
        }
        if (this.service == null) {
            Log.e("ClipServiceManagerExtra", "Failed to fetch ClipService extra");
        }
    }

    public static ClipServiceManagerExtra getInstance() {
        return instance;
    }

    /**
     * Passes num through unchanged to the remote service.
     */
    public List<String> getClipItems(int num) {
        try {
            if (service == null) {
                return null;
            }
            return service.getClipItems(num);
        } catch (RemoteException ignored) {
            return null;
        }
    }
}
