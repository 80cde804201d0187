package normerio.miui.net;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The coding that the cloud requests use: AES with the session's security key (base64) for
 * values, RC4 for file streams, SHA-1 and MD5 digests in hex, and the SHA-1 request signature.
 */
public class CloudCoder {
    private static final byte[] AES_IV = "0102030405060708".getBytes();

    private CloudCoder() {
    }

    /** An AES/CBC cipher for the base64 key, or null when the key or the platform refuse it. */
    public static Cipher newAESCipher(String key, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), new IvParameterSpec(AES_IV));
            return cipher;
        } catch (GeneralSecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** An RC4 cipher for the raw key, or null when the platform refuses it. */
    public static Cipher newRC4Cipher(byte[] key, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(mode, new SecretKeySpec(key, "RC4"));
            return cipher;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** The value encrypted with the security key, in base64. */
    public static String encodeString(String security, String value, String charset)
            throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        Cipher cipher = newAESCipher(security, Cipher.ENCRYPT_MODE);
        if (cipher == null) {
            throw new IllegalBlockSizeException("no cipher for the key");
        }
        return Base64.encodeToString(cipher.doFinal(value.getBytes(charset)), Base64.NO_WRAP);
    }

    /** The base64 text decrypted with the security key. */
    public static String decodeString(String security, String encoded, String charset)
            throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        Cipher cipher = newAESCipher(security, Cipher.DECRYPT_MODE);
        if (cipher == null) {
            throw new IllegalBlockSizeException("no cipher for the key");
        }
        return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), charset);
    }

    /**
     * The value encrypted under a key text (an e-mail address, "device:sim"), in base64: the AES
     * key is the MD5 of the key text. Callers keep the key text beside the result.
     */
    public static String encodeToBase64(String key, String value)
            throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return encodeString(textKey(key), value, "UTF-8");
    }

    /** The value that encodeToBase64 sealed under the same key text. */
    public static String decodeToString(String key, String encoded)
            throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return decodeString(textKey(key), encoded, "UTF-8");
    }

    private static String textKey(String key) throws UnsupportedEncodingException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new UnsupportedEncodingException("no MD5");
        }
    }

    /** The data encrypted with RC4 under the key text. */
    public static byte[] encodeStream(String key, byte[] data) {
        Cipher cipher = newRC4Cipher(key.getBytes(), Cipher.ENCRYPT_MODE);
        return cipher == null ? null : cipher.update(data);
    }

    public static String getDataSha1Digest(byte[] data) {
        return digest("SHA-1", data);
    }

    public static String getDataMd5Digest(byte[] data) {
        return digest("MD5", data);
    }

    /** The SHA-1 of the file in hex, or null when it can't be read. */
    public static String getFileSha1Digest(String path) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    /** A device or SIM id as the server stores it: its SHA-1, base64, URL-safe, first 16 chars. */
    public static String hashDeviceInfo(String raw) {
        if (raw == null) {
            return null;
        }
        try {
            byte[] sha = MessageDigest.getInstance("SHA-1").digest(raw.getBytes("UTF-8"));
            return Base64.encodeToString(sha, Base64.URL_SAFE | Base64.NO_WRAP).substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * The request's signature: the SHA-1, in base64, of the upper-case method, the URL path, each
     * parameter as name=value in the map's order, and the security key, joined by '&'. A null
     * method or URL is left out.
     */
    public static String generateSignature(String method, String url, Map<String, String> params, String security) {
        StringBuilder sb = new StringBuilder();
        if (method != null) {
            sb.append(method.toUpperCase()).append('&');
        }
        if (url != null) {
            sb.append(android.net.Uri.parse(url).getEncodedPath()).append('&');
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append(security);
        try {
            byte[] sha = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes("UTF-8"));
            return Base64.encodeToString(sha, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static String digest(String algorithm, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
