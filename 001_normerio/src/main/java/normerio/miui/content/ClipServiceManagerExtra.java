/*
 * Wraps a clipboard-extension binder service, found by name through ServiceManager, behind one
 * eagerly built instance. The lookup runs once, in the private constructor; if it finds nothing,
 * the failure is logged and both calls below do nothing. addData sends a text copy of the clip,
 * and getData asks for a given number of items. Neither passes RemoteException to callers, and
 * getData returns null when the service is missing or the call fails.
 */
package normerio.miui.content;

import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.List;

import ming.annotation.MiuiClassAnnotation;

import miui.clip.ClipServiceStub;
import miui.clip.IClipServiceExtra;

@MiuiClassAnnotation(MiuiClassAnnotation.MiuiClassAnnotationType.Miui_Private)
public class ClipServiceManagerExtra {
    public static final String TAG = "ClipServiceManagerExtra";

    public static final String SERVICE_NAME = "miui.clipserviceext";

    /**
     * Built when the class loads, so the service lookup is not retried later, even if the service
     * was not yet registered at that moment.
     */
    private static ClipServiceManagerExtra sInstance = new ClipServiceManagerExtra();

    private IClipServiceExtra mService;

    private ClipServiceManagerExtra() {

        if (mService == null) {
            synchronized (ClipServiceManagerExtra.class) {
                mService = ClipServiceStub.asInterface(ServiceManager.getService(SERVICE_NAME));
            }
        }

        if (mService == null) {
            Log.e(TAG, "Failed to fetch ClipService extra");
        }
    }

    public static ClipServiceManagerExtra getInstance() {
        return sInstance;
    }

    public void addData(CharSequence data) {
        try {
            if (data != null && mService != null) {
                mService.addClip(data.toString());
            }
        } catch (RemoteException e) {
            // Do nothing
        }
    }

    public List<String> getData(int count) {
        try {
            if (mService != null) return mService.getClipItems(count);
        } catch (RemoteException e) {
            // Do nothing
        }
        return null;
    }
}
