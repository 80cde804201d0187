/*
 * Hex, Base64 and AES string helpers. sha1Hex hashes text and renders the digest as lowercase hex
 * through byteToHex. The Base64 methods delegate to commons-codec. aesEncrypt encrypts with
 * AES/CBC/PKCS5Padding and Base64-encodes the result, and aesDecrypt reverses those steps with the
 * same IV literal. Invalid input, a key whose bytes are not exactly 16 long, or any cipher
 * exception makes these methods return null instead of throwing.
 */
package miui.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class HexCodec {
    private static final String[] HEX_DIGITS = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bytes) {
            stringBuffer.append(byteToHex(b));
        }
        return stringBuffer.toString();
    }

    private static String byteToHex(byte b) {
        // A Java byte is signed, so adding 256 maps negatives into 0..255; for example, -1 becomes
        // 255.
        int i = b;
        if (i < 0) {
            i += 256;
        }
        // The high and low nibbles index HEX_DIGITS, so 255 gives 15 and 15, which is "ff", and 10
        // gives "0a".
        int i2 = i / 16;
        i %= 16;
        String[] strArr = HEX_DIGITS;
        return strArr[i2] + strArr[i];
    }

    public static final String sha1Hex(String text) {
        // Null or empty text gives null rather than the hash of an empty input.
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            instance.update(text.getBytes());
            return bytesToHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final byte[] stringToBase64Bytes(String text) {
        return Base64.encodeBase64(text.getBytes());
    }

    public static final byte[] encodeBase64(byte[] data) {
        return Base64.encodeBase64(data);
    }

    public static final String base64DecodeToString(String text) {
        return new String(Base64.decodeBase64(text.getBytes()));
    }

    public static final byte[] base64DecodeBytes(String text) {
        return Base64.decodeBase64(text.getBytes());
    }

    public static final String aesEncrypt(String text, String key) {
        if (text != null) {
            if (text.length() != 0) {
                byte[] bytes = key.getBytes();
                // AES-128 needs a 16-byte key; with any other byte length the method returns null.
                if (bytes == null || bytes.length != 16) {
                    return null;
                }
                SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
                try {
                    Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    // Mode 1 is Cipher.ENCRYPT_MODE; aesDecrypt uses the same IV bytes, which is
                    // what lets it reverse this output.
                    instance.init(1, secretKeySpec, new IvParameterSpec("0102030405060708".getBytes()));
                    // The ciphertext is Base64-encoded so that it can be carried as a String.
                    return new String(encodeBase64(instance.doFinal(text.getBytes())));
                } catch (NoSuchPaddingException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException | NoSuchAlgorithmException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public static final String aesDecrypt(String text, String key) {
        if (text != null) {
            if (text.length() != 0) {
                byte[] bytes = key.getBytes();
                if (bytes == null || bytes.length != 16) {
                    return null;
                }
                SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
                try {
                    Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    // Mode 2 is Cipher.DECRYPT_MODE; the text is expected to be Base64 ciphertext
                    // as produced by aesEncrypt.
                    instance.init(2, secretKeySpec, new IvParameterSpec("0102030405060708".getBytes()));
                    byte[] base64DecodeBytes = base64DecodeBytes(text);
                    if (base64DecodeBytes != null) {
                        return new String(instance.doFinal(base64DecodeBytes));
                    }
                } catch (NoSuchPaddingException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException | NoSuchAlgorithmException e) {
                }
                // Both a caught cipher exception and a null decoded array end here with null.
                return null;
            }
        }
        return null;
    }
}
