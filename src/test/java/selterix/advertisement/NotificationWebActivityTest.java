package selterix.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page of an advertisement notification: it shows the page, and a theme-detail link on it
 * opens in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationWebActivityTest {
    @Test
    public void theAdPageShowsAndAThemeDetailLinkOpensInTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, NotificationWebActivity.class)
                .putExtra("ADERTISEMENT_URL", "http://localhost/ad.html");
        NotificationWebActivity screen = Robolectric.buildActivity(NotificationWebActivity.class, intent).setup().get();
        WebView page = findWebView((ViewGroup) screen.getWindow().getDecorView());
        assertEquals("http://localhost/ad.html", shadowOf(page).getLastLoadedUrl());

        assertFalse(screen.handleUrl("http://localhost/other.html"));
        String detail = "http://theme.example/detail/0123abcd-0123-4567-89ab-0123456789ab";
        assertTrue(screen.handleUrl(detail));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(detail, opened.getDataString());
        assertEquals(app.getPackageName(), opened.getPackage());
    }

    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
