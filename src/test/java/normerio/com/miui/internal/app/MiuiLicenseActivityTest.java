package normerio.com.miui.internal.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.xiaomi.xmsf.account.ui.LicenseClickableSpan;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The licence page as the account screens' licence links open it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MiuiLicenseActivityTest.DeviceActivityManager.class)
public class MiuiLicenseActivityTest {
    /** The device's activity manager, which tells the system locale (Robolectric's answers null). */
    @Implements(ActivityManagerNative.class)
    public static class DeviceActivityManager {
        @Implementation
        public static IActivityManager getDefault() {
            return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                    new Class<?>[] {IActivityManager.class}, (proxy, method, args) -> {
                        if (method.getName().equals("getConfiguration")) {
                            Configuration config = new Configuration();
                            config.locale = Locale.FRANCE;
                            return config;
                        }
                        return null;
                    });
        }
    }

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
