package selterix.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens that the activation screen hands on to: not-supported (outside China), and the
 * share screen that a user who has activated gets with the codes the server gave to hand on.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationCodeScreensTest {
    @Test
    public void theNotSupportedScreenOffersTheLineNumber() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000000");
        ActivationCodeNoSupportActivity screen = Robolectric.buildActivity(ActivationCodeNoSupportActivity.class,
                new Intent(app, ActivationCodeNoSupportActivity.class)).setup().get();
        assertEquals("13800000000", ((EditText) screen.findViewById(R.id.phone_input)).getText().toString());
    }

    @Test
    public void anEmptyNumberIsAskedForNotSent() {
        Application app = RuntimeEnvironment.getApplication();
        ActivationCodeNoSupportActivity screen = Robolectric.buildActivity(ActivationCodeNoSupportActivity.class,
                new Intent(app, ActivationCodeNoSupportActivity.class)).setup().get();
        Button send = (Button) screen.findViewById(R.id.next_button);
        assertFalse(send.getText().toString().isEmpty());
        assertFalse(((EditText) screen.findViewById(R.id.phone_input)).getHint().toString().isEmpty());

        ((EditText) screen.findViewById(R.id.phone_input)).setText("");
        send.performClick();
        assertEquals(app.getString(R.string.activation_code_no_support_activity_toast), ShadowToast.getTextOfLatestToast());
        assertNotEquals(app.getString(R.string.activation_code_no_support_sent), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void eachShareHandsOnTheNextCodeUntilNoneIsLeft() {
        Application app = RuntimeEnvironment.getApplication();
        ActivationStore.saveCodes(app, "AAA111;BBB222");
        ActivationCodeShareActivity screen = Robolectric.buildActivity(ActivationCodeShareActivity.class,
                new Intent(app, ActivationCodeShareActivity.class)).setup().get();
        TextView current = (TextView) screen.findViewById(R.id.current_use_text);
        assertTrue(current.getText().toString().contains("AAA111"));

        screen.findViewById(R.id.next_button).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("AAA111"));
        assertEquals("BBB222", ActivationStore.getCodes(app));
        assertTrue(current.getText().toString().contains("BBB222"));

        screen.findViewById(R.id.next_button).performClick();
        assertEquals("", ActivationStore.getCodes(app));
        assertFalse(screen.findViewById(R.id.next_button).isEnabled());
    }
}
