/*
 * Binder interface for a clip service: add one clip string or fetch clip items by count.
 */
package miui.clip;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IClipServiceExtra extends IInterface {
    void addClip(String clip) throws RemoteException;
    List<String> getClipItems(int num) throws RemoteException;
}
