/*
 * Binder stub that receives result callbacks for the "miui.net.ICloudManagerResponse" interface
 * and turns them into calls to the subclass's onResult and onError. asInterface returns the local
 * object when the binder lives in this process, and otherwise wraps it in a
 * CloudManagerResponseProxy.
 */
package miui.net;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CloudManagerResponseStub extends Binder
  implements IPaymentResultListener
{
  public CloudManagerResponseStub()
  {
    attachInterface(this, "miui.net.ICloudManagerResponse");
  }

  public static IPaymentResultListener asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface iin = binder.queryLocalInterface("miui.net.ICloudManagerResponse");
    // A local object that is not an IPaymentResultListener falls through to the proxy wrapper.
    if ((iin != null) && ((iin instanceof IPaymentResultListener)))
      return (IPaymentResultListener)iin;
    return new CloudManagerResponseProxy(binder);
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    case 1598968902:
      reply.writeString("miui.net.ICloudManagerResponse");
      return true;
    case 1:
      // Rejects a parcel whose interface token does not match this descriptor before any payload
      // is read.
      data.enforceInterface("miui.net.ICloudManagerResponse");
      Bundle bundle;
      // A nonzero leading int means a Bundle follows, and zero means onResult receives null.
      if (data.readInt() != 0)
        bundle = Bundle.CREATOR.createFromParcel(data);
      else
        bundle = null;
      onResult(bundle);
      return true;
    case 2:
      data.enforceInterface("miui.net.ICloudManagerResponse");
      // The error code must be read before the message to match the order the sender wrote them.
      int errorCode = data.readInt();
      String message = data.readString();
      onError(errorCode, message);
      return true;
    }
  }
}
