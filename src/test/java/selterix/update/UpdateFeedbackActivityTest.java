package selterix.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The update survey, opened as the launcher's About screen opens it, asks its server for the options. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFeedbackActivityTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("selterix.update.server");
    }

    @Test
    public void theSurveyPostsTheAccountAndShowsTheServersOptions() throws Exception {
        final List<String> posted = new ArrayList<String>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update/options", exchange -> {
            posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"status\":-1,\"options\":{\"s1\":[\"fast\"],\"s2\":[\"themes\"]}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("selterix.update.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/update");
        Shadows.shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("1234", "com.xiaomi"));

        UpdateFeedbackActivity activity = Robolectric.buildActivity(UpdateFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateFeedbackActivity.class)).setup().get();
        UpdateFeedbackFragment fragment = null;
        for (int i = 0; i < 50 && (fragment == null || fragment.firstOptions.isEmpty()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            fragment = (UpdateFeedbackFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        }
        assertFalse(activity.isFinishing());
        assertEquals(1, posted.size());
        assertTrue(posted.get(0), posted.get(0).contains("uid=1234"));
        assertEquals("[fast]", fragment.firstOptions.toString());
        assertEquals("[themes]", fragment.expectOptions.toString());
    }
}
