package normerio.miui.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import normerio.miui.net.exception.AccessDeniedException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The account client's plain requests, against a server on the loopback address. */
public class SimpleRequestTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            byte[] body = ("{\"code\":0,\"data\":{\"query\":\"" + query + "\",\"cookie\":\"" + cookie
                    + "\",\"list\":[1,2]}}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Set-Cookie", "passToken=abc; Path=/");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/denied", exchange -> {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.createContext("/redirect", exchange -> {
            exchange.getResponseHeaders().add("Location", "http://127.0.0.1/next?auth=t1");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getAsMapSendsParamsAndCookiesAndReadsBodyAndSetCookies() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", "a b");
        Map<String, String> cookies = new HashMap<String, String>();
        cookies.put("userId", "7");
        SimpleRequest.MapContent content = SimpleRequest.getAsMap(base + "/login", params, cookies, true);
        assertEquals(Integer.valueOf(0), content.getFromBody("code"));
        Map<?, ?> data = (Map<?, ?>) content.getFromBody("data");
        assertEquals("sid=a+b", data.get("query"));
        assertEquals("userId=7", data.get("cookie"));
        assertEquals(2, ((List<?>) data.get("list")).size());
        assertEquals("abc", content.getHeader("passToken"));
    }

    @Test
    public void forbiddenIsAccessDeniedAndUnfollowedRedirectKeepsLocation() throws Exception {
        try {
            SimpleRequest.getAsString(base + "/denied", null, null, true);
            fail("403 must be refused");
        } catch (AccessDeniedException expected) {
        }
        SimpleRequest.StringContent content = SimpleRequest.postAsString(base + "/redirect", null, null, false);
        assertEquals("http://127.0.0.1/next?auth=t1", content.getHeader("Location"));
    }
}
