package normerio.com.miui.internal.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xiaomi.xmsf.account.ui.LicenseClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The licence page as the account screens' licence links open it, in the device's language. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class MiuiLicenseActivityTest {
    @Test
    public void theLicenceLinkOpensItsPageInTheSystemLanguage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LicenseClickableSpan(host, MiuiLicenseActivity.EULA_URL).onClick(new View(host));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MiuiLicenseActivity.class.getName(),
                host.getPackageManager().resolveActivity(intent.setPackage(host.getPackageName()), 0).activityInfo.name);

        MiuiLicenseActivity page = Robolectric.buildActivity(MiuiLicenseActivity.class, intent).setup().get();
        assertEquals(String.format(MiuiLicenseActivity.EULA_URL, "fr_FR"), shadowOf(page.mWebView).getLastLoadedUrl());
    }
}
