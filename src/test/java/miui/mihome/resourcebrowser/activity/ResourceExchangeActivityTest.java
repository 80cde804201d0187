package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
    public void itsFieldAndButtonsShowOneUnderTheOtherWithTheirWords() {
        ResourceExchangeActivity exchange = open();
        android.view.View root = exchange.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        EditText code = exchange.findViewById(R.id.text_uid);
        android.widget.Button redeem = exchange.findViewById(R.id.exchange_online);
        android.widget.Button cancel = exchange.findViewById(R.id.button_cancel);

        assertEquals(app.getString(R.string.exchange_online), redeem.getText().toString());
        assertEquals(app.getString(android.R.string.cancel), cancel.getText().toString());
        assertTrue(code.getHeight() > 0 && redeem.getTop() >= code.getBottom() && cancel.getTop() >= redeem.getBottom());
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
