/*
 * Server-side base for IClipServiceExtra: a subclass supplies addClip and getClipItems, and
 * onTransact decodes each incoming Parcel by transaction code and calls them. asInterface gives
 * callers the local object when the binder lives in the same process, or a ClipServiceProxy
 * otherwise.
 */
package miui.clip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class ClipServiceStub extends Binder
        implements IClipServiceExtra {
    public ClipServiceStub() {
        // Registers this object under the descriptor so queryLocalInterface in asInterface can
        // find it in-process.
        attachInterface(this, "miui.content.IClipServiceExtra");
    }

    public static IClipServiceExtra asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A local hit skips parceling entirely; calls then go straight to the implementation.
        IInterface iface = binder.queryLocalInterface("miui.content.IClipServiceExtra");
        if ((iface != null) && ((iface instanceof IClipServiceExtra))) {
            return (IClipServiceExtra) iface;
        }
        return new ClipServiceProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Rejects a parcel whose interface token differs from the descriptor before
                // reading any arguments.
                data.enforceInterface("miui.content.IClipServiceExtra");
                addClip(data.readString());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("miui.content.IClipServiceExtra");
                // The reply is written as a no-exception header followed by the list, the order
                // ClipServiceProxy reads back.
                List<String> list = getClipItems(data.readInt());
                reply.writeNoException();
                reply.writeStringList(list);
                return true;
            // Replies with the descriptor string only, without a no-exception header.
            case 1598968902:
                reply.writeString("miui.content.IClipServiceExtra");
                return true;
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
