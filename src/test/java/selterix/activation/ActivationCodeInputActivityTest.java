package selterix.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import com.miui.selterix.R;

import java.net.ServerSocket;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The activation screen as messaging and contacts send for it: a code the server doesn't accept
 * (here: no server answers) leaves the device unactivated; outside China the screen hands over to
 * the not-supported one.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationCodeInputActivityTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        System.clearProperty(ActivationSupport.SERVER_PROPERTY);
    }

    private Intent resolve() {
        Intent intent = new Intent("android.intent.action.ACTIVATION_CODE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(ActivationCodeInputActivity.class.getName(), info.activityInfo.name);
        return intent;
    }

    @Test
    public void aCodeNobodyAcceptsLeavesTheDeviceUnactivated() throws Exception {
        Locale.setDefault(Locale.CHINA);
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(ActivationSupport.SERVER_PROPERTY, "http://localhost:" + port + "/activation");
        ActivationCodeInputActivity activity = Robolectric
                .buildActivity(ActivationCodeInputActivity.class, resolve()).setup().get();
        ((EditText) activity.findViewById(R.id.phone_input)).setText("123456");
        activity.findViewById(R.id.next_button).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.check_activation_io_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ActivationPrefs.isActivated(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void outsideChinaTheScreenSendsToNotSupported() {
        Locale.setDefault(Locale.US);
        Activity activity = Robolectric.buildActivity(ActivationCodeInputActivity.class, resolve()).setup().get();
        assertEquals(ActivationCodeNoSupportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, activity.isFinishing());
    }
}
