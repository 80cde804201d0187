package normerio.miui.net;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The cloud manager service (the SIM activation service of this app): each call answers through
 * its last argument.
 */
public interface ICloudManagerService extends IInterface {

    void cancelNotification(int id, ICloudManagerResponse response) throws RemoteException;

    void checkUser(String userId, String password, String sid, ICloudManagerResponse response) throws RemoteException;

    void getAccessToken(String type, ICloudManagerResponse response) throws RemoteException;

    void getActivatedPhone(int simIndex, ICloudManagerResponse response) throws RemoteException;

    void getActivatedSimUser(int simIndex, ICloudManagerResponse response) throws RemoteException;

    void getActivatedStatus(int simIndex, ICloudManagerResponse response) throws RemoteException;

    void getFindDeviceToken(int simIndex, ICloudManagerResponse response) throws RemoteException;

    void getSimAuthToken(int simIndex, String sid, ICloudManagerResponse response) throws RemoteException;

    void getSimInsertState(int simIndex, ICloudManagerResponse response) throws RemoteException;

    void getSmsGateway(int simIndex, ICloudManagerResponse response) throws RemoteException;

    void getUserSecurity(ICloudManagerResponse response) throws RemoteException;

    void getXmsfFeedback(ICloudManagerResponse response) throws RemoteException;

    void invalidateAccessToken(String type, String token, ICloudManagerResponse response) throws RemoteException;

    void invalidateUserSecurity(String userId, String security, ICloudManagerResponse response) throws RemoteException;

    void startActivateSim(int simIndex, ICloudManagerResponse response) throws RemoteException;

    /** The service side, bound in this process. */
    abstract class Stub extends Binder implements ICloudManagerService {
        static final String DESCRIPTOR = "normerio.miui.net.ICloudManagerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder of this process, or null when the binder is none. */
        public static ICloudManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICloudManagerService ? (ICloudManagerService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
