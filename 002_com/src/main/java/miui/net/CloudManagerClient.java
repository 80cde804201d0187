package miui.net;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import normerio.miui.net.CloudManager;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.NoActivateAccountException;
import normerio.miui.net.exception.OperationCancelledException;

/**
 * The sync settings' client of the cloud manager service: hands each call on to this version's
 * CloudManager, which binds the app's activation service, and answers through a PaymentFuture.
 */
public class CloudManagerClient {
    public static final String PASSPORT_BASE_URL = CloudManager.URL_ACCOUNT_BASE;
    public static final String USER_BASE_URL = CloudManager.URL_ACCOUNT_API_V2_BASE;

    private final CloudManager mCloudManager;

    private CloudManagerClient(Context context) {
        mCloudManager = CloudManager.get(context);
    }

    public static CloudManagerClient getInstance(Context context) {
        return new CloudManagerClient(context);
    }

    /** The activation status of the SIM in the slot ("activate_status"). */
    public PaymentFuture<Bundle> fetchActivateStatus(int simIndex) {
        final CloudManager.CloudManagerFuture<Bundle> future = mCloudManager.getActivateStatus(simIndex);
        return new PaymentFuture<Bundle>() {
            public boolean cancel(boolean mayInterruptIfRunning) {
                return future.cancel(mayInterruptIfRunning);
            }

            public Bundle getResult() throws IOException, CloudServiceFailureException,
                    NoActivateAccountException, OperationCancelledException {
                return future.getResult();
            }

            public Bundle getResult(long timeout, TimeUnit unit) throws IOException,
                    CloudServiceFailureException, NoActivateAccountException, OperationCancelledException {
                return future.getResult(timeout, unit);
            }
        };
    }

    /** Tells the service that the user acted on the notification with this id, which it drops. */
    public void notifyAction(int id) {
        mCloudManager.cancelNotification(id);
    }

    /** Whether a changed SIM needs the full (dual-SIM) activation again. */
    public static boolean needsFullReactivate(Context context) {
        return CloudManager.isSimSupported(context);
    }
}
