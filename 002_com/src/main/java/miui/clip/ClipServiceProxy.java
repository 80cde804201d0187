/*
 * Client-side proxy for IClipServiceExtra: each call writes the interface descriptor and its
 * argument into a Parcel, sends a synchronous transaction with the code ClipServiceStub decodes (1
 * for addClip, 2 for getClipItems), and reads the reply.
 */
package miui.clip;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class ClipServiceProxy implements IClipServiceExtra {
    private IBinder mRemote;

    ClipServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public void addClip(String clip) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("miui.content.IClipServiceExtra");
            data.writeString(clip);
            mRemote.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote in place of a normal reply.
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public List<String> getClipItems(int num) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("miui.content.IClipServiceExtra");
            _data.writeInt(num);
            mRemote.transact(2, _data, _reply, 0);
            _reply.readException();
            // Reads the list in the format ClipServiceStub writes with writeStringList.
            return _reply.createStringArrayList();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
