/*
 * Helpers for cloud requests: they encrypt request values or decrypt a response with an AES cipher
 * from CloudCoder, sign parameters and build a query URL. Encrypted values and responses travel as
 * Base64 without line wraps, so encryptValues and decryptStream are matching steps on either side
 * of a request. decryptStream reads its input through readStreamToString, which VerifyPaymentTask
 * also uses to read plain responses.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

import normerio.miui.net.CloudCoder;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class CloudRequestUtils {
    /**
     * Replaces each value of params in place with the Base64 of its AES ciphertext over the UTF-8
     * bytes, and the keys stay plain. An exception ends the loop, so values handled before it stay
     * encrypted and the rest stay plain.
     */
    public static void encryptValues(Map<String, String> params, String key) {
        Cipher cipher = CloudCoder.newAESCipher(key, Cipher.ENCRYPT_MODE);
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                params.put(entry.getKey(), Base64.encodeToString(cipher.doFinal(entry.getValue().getBytes("UTF-8")), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Copying params into a TreeMap hands CloudCoder the parameters sorted by key, so the
     * signature does not depend on the caller's map order; any exception yields null.
     */
    public static String generateSignature(String url, Map<String, String> params, String method, String key) {
        String signatureUrl = null;
        try {
            signatureUrl = CloudCoder.generateSignature(method, url, new TreeMap<String, String>(params), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatureUrl;
    }
    
    public static String composeUrl(String baseUrl, Map<String, String> params) {
        StringBuffer sbUrl = new StringBuffer(null == baseUrl ? "" : baseUrl);
        // Appends the separator, then the pairs URL-encoded as UTF-8 and joined by "&". With null
        // or empty params the base comes back unchanged, and a null base becomes "".
        if (null != params && !params.isEmpty()) {
            String querySeperator = getQuerySeparator(baseUrl);
            sbUrl.append(querySeperator);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> pair : params.entrySet()) {
                pairs.add(new BasicNameValuePair(pair.getKey(), pair.getValue()));
            }
            sbUrl.append(URLEncodedUtils.format(pairs, "UTF-8"));
        }
        Log.i("Theme-SelteRix", " composeUrl : " + sbUrl.toString());
        return sbUrl.toString();
    }
    
    /**
     * Returns "?" for a parsable URL with no query and "&" when it already has one. It returns ""
     * when the URL is empty, already ends with "?" or cannot be parsed by java.net.URL.
     */
    public static String getQuerySeparator(String url) {
        String querySeperator = "";
        try {
            if (!TextUtils.isEmpty(url) && !url.endsWith("?")) {
                URL urlObj = new URL(url);
                String query = urlObj.getQuery();
                if (TextUtils.isEmpty(query)) {
                    querySeperator = "?";
                } else {
                    querySeperator = "&";
                }
            }
        } catch (Exception e) {
        }
        return querySeperator;
    }
    
    /**
     * With an empty key or a null stream the input is returned as is. Otherwise the whole body is
     * read as text, Base64-decoded and decrypted into an in-memory stream, and any failure returns
     * null, which callers must check.
     */
    public static InputStream decryptStream(InputStream stream, String key) {
        InputStream plainStream = stream;
        if (!TextUtils.isEmpty(key) && null != stream) {
            try {
                String encryptedResponse = readStreamToString(stream);
                Cipher cipher = CloudCoder.newAESCipher(key, Cipher.DECRYPT_MODE);
                byte[] originBytes = Base64.decode(encryptedResponse, Base64.NO_WRAP);
                byte[] decryptedBytes = cipher.doFinal(originBytes);
                plainStream = new ByteArrayInputStream(decryptedBytes);
            } catch (Exception e) {
                e.printStackTrace();
                plainStream = null;
            }
        }
        return plainStream;
    }
    
    /**
     * Reads 1024 chars at a time in the platform default charset and leaves the stream open for
     * the caller.
     */
    public static String readStreamToString(InputStream stream) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        char[] buffer = new char[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            sb.append(buffer, 0, read);
        }
        return sb.toString();
    }
}
