package com.xiaomi.market.device;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base64 (no line breaks), MD5 (lowercase hex), SHA-1 and AES helpers for the market's requests.
 * The AES key is the Base64-decoded account security; texts are UTF-8. Each returns null when the
 * input cannot be read or encrypted.
 */
public class Base64Utils {
    private static final String TAG = "MarketBase64Utils";

    public static String encodeBase64(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeBase64(String text) {
        return text == null ? null : encodeBase64(getBytes(text));
    }

    public static String encodeMD5(String text) {
        if (text == null) {
            return null;
        }
        MessageDigest digest = getDigest("MD5");
        return digest == null ? null : toHex(digest.digest(getBytes(text)));
    }

    public static String encodeMD5(File file) {
        MessageDigest digest = getDigest("MD5");
        if (digest == null || file == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + file + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static byte[] encodeSHABytes(String text) {
        MessageDigest digest = getDigest("SHA1");
        return digest == null || text == null ? null : digest.digest(getBytes(text));
    }

    public static String encodeAES(String text, String key) {
        try {
            return encodeBase64(cipher(Cipher.ENCRYPT_MODE, key).doFinal(getBytes(text)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "AES encryption failed: " + e);
            return null;
        }
    }

    public static String decodeAES(String text, String key) {
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(plain, "UTF-8");
        } catch (GeneralSecurityException | IllegalArgumentException | UnsupportedEncodingException e) {
            Log.e(TAG, "AES decryption failed: " + e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"));
        return cipher;
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static byte[] getBytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
