package normerio.com.miui.internal.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.ui.LoginActivity;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The sign-in screen's user agreement and privacy links show the documents host's pages, in the device's language, under their titles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class MiuiLicenseActivityTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, data.getRoot());
        Files.writeString(new File(server.folder("docs"), "eula.html").toPath(), "<p>User agreement</p>");
        Files.writeString(new File(server.folder("docs"), "privacy.html").toPath(), "<p>Privacy policy</p>");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theSignInsLicenceLinksShowTheDocumentsPagesInTheSystemLanguage() throws Exception {
        Intent signIn = new Intent("com.xiaomi.xmsf.action.XIAOMI_ACCOUNT_LOGIN").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        TextView links = login.findViewById(R.id.privacy_policy);
        List<String> pages = new ArrayList<>();
        List<CharSequence> titles = new ArrayList<>();
        for (ClickableSpan link : ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)) {
            link.onClick(links);
            Intent intent = shadowOf(login).getNextStartedActivity();
            assertEquals(MiuiLicenseActivity.class.getName(),
                    login.getPackageManager().resolveActivity(intent.setPackage(login.getPackageName()), 0).activityInfo.name);
            MiuiLicenseActivity page = Robolectric.buildActivity(MiuiLicenseActivity.class, intent).setup().get();
            String url = shadowOf(page.mWebView).getLastLoadedUrl();
            assertTrue(url, url.endsWith("?lang=fr_FR"));
            titles.add(page.getMiuiActionBar().getTitle());
            pages.add(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals(List.of("<p>User agreement</p>", "<p>Privacy policy</p>"), pages);
        assertEquals(List.of("User agreement", "Privacy policy"), titles); // not the gift cards' words under the same ids
    }
}
