package selterix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/** Parked until MainApplication loads under Robolectric: the bind-icon switch starts and stops the daemon. */
@RunWith(RobolectricTestRunner.class)
public class BindStateReceiverTest {

    @Test
    public void bindingAnIconStartsTheDaemonAndUnbindingAllStopsIt() {
        Context context = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf((android.app.Application) context).clearStartedServices(); // the app's own start starts services too
        ShadowApplication app = Shadows.shadowOf((android.app.Application) context);

        BindIconSettings.setBindDialerIcon(context, true);
        context.sendBroadcast(new Intent("action.selterix.bind_dialer").setPackage(context.getPackageName()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(DaemonService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        BindIconSettings.setBindDialerIcon(context, false);
        context.sendBroadcast(new Intent("action.selterix.bind_dialer").setPackage(context.getPackageName()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(DaemonService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertNull(app.getNextStartedService());
    }
}
