/*
 * A binder interface with one query, asking the other side whether a given key is enabled.
 */
package miui.mms.status;

import android.os.IInterface;
import android.os.RemoteException;

public interface StatusService extends IInterface {
    boolean isEnabled(String key) throws RemoteException;
}
