package normerio.miui.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The wait for a network that the SIM activation and cloud task services retry behind. */
@RunWith(RobolectricTestRunner.class)
public class CloudManagerTest {
    private static void setConnected(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Tells the receivers that CloudManager registered (only those: the app's own take it too). */
    private static void announceConnectivity(Application app) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(intent)) {
            if (r.getClass().getName().startsWith(CloudManager.class.getName())) {
                r.onReceive(app, intent);
            }
        }
    }

    @Test
    public void waitForNetworkReturnsOnceAConnectionComes() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        setConnected(app, true);
        CloudManager.waitForNetwork(app); // connected: returns at once

        setConnected(app, false);
        Thread waiter = new Thread(new Runnable() {
            public void run() {
                try {
                    CloudManager.waitForNetwork(app);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        waiter.start();
        Thread.sleep(300);
        announceConnectivity(app);
        waiter.join(300);
        assertTrue("a broadcast without a connection ended the wait", waiter.isAlive());

        setConnected(app, true);
        announceConnectivity(app);
        waiter.join(TimeUnit.SECONDS.toMillis(5));
        assertFalse(waiter.isAlive());
    }
}
