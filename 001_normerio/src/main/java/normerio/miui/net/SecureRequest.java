package normerio.miui.net;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import normerio.miui.net.SimpleRequest.MapContent;
import normerio.miui.net.SimpleRequest.StringContent;
import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.exception.CipherException;
import normerio.miui.net.exception.InvalidResponseException;

/**
 * Requests signed and encrypted with the session's security key: each parameter value is
 * encrypted (CloudCoder.encodeString), a "signature" parameter (CloudCoder.generateSignature over
 * the method, the URL path and the encrypted parameters in name order) is added, and the response
 * body, encrypted the same way, is decrypted into a JSON map. A rejected token (401) is an
 * AuthenticationFailureException, a refused request (403) an AccessDeniedException; a request or
 * body that does not encrypt or decrypt is a CipherException, a body that does not parse an
 * IOException.
 */
public final class SecureRequest {
    private SecureRequest() {
    }

    public static MapContent getAsMap(String url, Map<String, String> params,
            Map<String, String> cookies, boolean followRedirects, String security)
            throws IOException, AccessDeniedException, AuthenticationFailureException, CipherException,
            InvalidResponseException {
        Map<String, String> signed = encryptParams("GET", url, params, security);
        return decrypt(SimpleRequest.getAsString(url, signed, cookies, followRedirects), security);
    }

    public static MapContent postAsMap(String url, Map<String, String> params,
            Map<String, String> cookies, boolean followRedirects, String security)
            throws IOException, AccessDeniedException, AuthenticationFailureException, CipherException,
            InvalidResponseException {
        Map<String, String> signed = encryptParams("POST", url, params, security);
        return decrypt(SimpleRequest.postAsString(url, signed, cookies, followRedirects), security);
    }

    static Map<String, String> encryptParams(String method, String url, Map<String, String> params,
            String security) throws CipherException {
        Map<String, String> encrypted = new TreeMap<String, String>();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        encrypted.put(e.getKey(), CloudCoder.encodeString(security, e.getValue(), "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            throw new CipherException("failed to encrypt the request", e);
        }
        encrypted.put("signature", CloudCoder.generateSignature(method, url, encrypted, security));
        return encrypted;
    }

    static MapContent decrypt(StringContent content, String security)
            throws IOException, CipherException {
        String plain;
        try {
            plain = CloudCoder.decodeString(security, content.getBody().trim(), "UTF-8");
        } catch (Exception e) {
            throw new CipherException("failed to decrypt the response", e);
        }
        MapContent map = new MapContent(SimpleRequest.parseJson(plain));
        map.putHeaders(content.getHeaders());
        return map;
    }
}
