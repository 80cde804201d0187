package android.os;

/**
 * Stand-in for the platform's hardware service interface (the flashlight switch), which Android 15
 * no longer has. No such service runs here: asInterface only wraps a binder that holds one
 * locally, and answers null for the missing "hardware" service.
 */
public interface IHardwareService extends IInterface {
    void setFlashlightEnabled(boolean on) throws RemoteException;

    abstract class Stub extends Binder implements IHardwareService {
        private static final String DESCRIPTOR = "android.os.IHardwareService";

        public static IHardwareService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHardwareService ? (IHardwareService) local : null;
        }
    }
}
