/*
 * Computes MD5 digests as uppercase hex, and the short hex suffixes used as request digests.
 */
package com.miui.cloudservice.device;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5Hex(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            // %032X pads the result to 32 uppercase digits and keeps leading zeros. getBytes uses
            // the platform charset.
            return String.format("%1$032X", new Object[]{new BigInteger(1, digest.digest())});
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String md5Suffix(String str, int suffixLength) {
        String md5 = md5Hex(str);
        int len = md5.length();
        // Returns the last suffixLength characters, so 6 gives characters 26 to 31. A length of 32
        // or more returns the whole hash.
        if (len > suffixLength) {
            return md5.substring(len - suffixLength, len);
        }
        return md5;
    }
}
