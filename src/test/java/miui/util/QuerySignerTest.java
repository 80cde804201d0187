package miui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

import org.junit.Test;

/** The signing that the server requests (yellow pages, data updates) rest on. */
public class QuerySignerTest {
    private static String sha1Upper(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes());
        return String.format("%040x", new BigInteger(1, d)).toUpperCase();
    }

    @Test
    public void signCoversTheSortedParametersBetweenAppKeyAndSecret() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uuid", "u1");
        params.put("hid", "h2");
        params.put("lg", "zh_CN");
        String sign = sha1Upper("yellowpage" + "hidh2" + "lgzh_CN" + "uuidu1" + "SECRET");
        assertEquals(sign, QuerySigner.buildSignature(params, "yellowpage", "SECRET"));

        String query = QuerySigner.buildSignedQuery(params, "yellowpage", "SECRET");
        assertTrue(query, query.startsWith("appkey=yellowpage&sign=" + sign + "&"));
        assertTrue(query.contains("&hid=h2") && query.contains("&lg=zh_CN") && query.contains("&uuid=u1"));
    }

    @Test
    public void noParametersGiveNoSignatureAndNoQuery() {
        assertEquals("", QuerySigner.buildSignature(new HashMap<String, String>(), "app", "SECRET"));
        assertEquals("", QuerySigner.buildSignedQuery(new HashMap<String, String>(), "app", "SECRET"));
    }
}
