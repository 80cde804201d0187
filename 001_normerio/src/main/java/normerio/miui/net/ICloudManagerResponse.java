package normerio.miui.net;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The answer of one call to the cloud manager service: a result bundle or an error code with a
 * message.
 */
public interface ICloudManagerResponse extends IInterface {

    void onResult(Bundle result) throws RemoteException;

    void onError(int errorCode, String errorMessage) throws RemoteException;

    /** A response object that the service (in this process) calls back directly. */
    abstract class Stub extends Binder implements ICloudManagerResponse {
        static final String DESCRIPTOR = "normerio.miui.net.ICloudManagerResponse";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
