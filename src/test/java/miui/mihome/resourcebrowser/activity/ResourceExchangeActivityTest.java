package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.android.thememanager.controller.ThemeController;
import com.android.thememanager.util.UIHelper;
import com.miui.selterix.R;

import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.ResourceContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The redeem-code screen that an online page opens after its login succeeds. */
@RunWith(RobolectricTestRunner.class)
public class ResourceExchangeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ResourceExchangeActivity open() {
        ResourceContext themes = UIHelper.buildResourceContext(new ResourceContext(), new Intent(), app);
        ResourceBrowser.getInstance().setCurrentResourceContext(themes);
        ResourceBrowser.getInstance().setCurrentController(new ThemeController(themes));
        // As controller.online.LoginResultListener.loginSuccess sends it.
        return Robolectric.buildActivity(ResourceExchangeActivity.class, new Intent(app, ResourceExchangeActivity.class)).setup().get();
    }

    @Test
    public void aRedeemCodeOpensTheDetailScreenOnItsRedeemUrl() {
        ResourceExchangeActivity exchange = open();
        ((EditText) exchange.findViewById(R.id.text_uid)).setText("ABCDE12345");

        exchange.findViewById(R.id.exchange_online).performClick();

        Intent detail = shadowOf(exchange).getNextStartedActivity();
        assertEquals(ResourceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(detail, 0)); // a screen of this app
        assertEquals("ABCDE12345", detail.getData().getQueryParameter("key"));
    }

    @Test
    public void aCodeShorterThanTenCharactersIsRefused() {
        ResourceExchangeActivity exchange = open();
        ((EditText) exchange.findViewById(R.id.text_uid)).setText("ABC");

        exchange.findViewById(R.id.exchange_online).performClick();

        assertNull(shadowOf(exchange).getNextStartedActivity());
        assertEquals(app.getString(R.string.uid_length_limit_toast), ShadowToast.getTextOfLatestToast());
    }
}
