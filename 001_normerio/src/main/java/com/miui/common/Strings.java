/*
 * Small static helpers for splitting a delimited string, reading an InputStream fully into a
 * String or byte array, and testing text for null or empty. The stream readers copy in 512-byte
 * chunks and leave closing the stream to the caller.
 */
package com.miui.common;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Strings {

    private static final String LOGTAG = Strings.class.getName();
    
    /**
     * 分割数据
     */
    public static final List<String> seperateValues(String strValues, String seperator) {
        // Returns null, not an empty list, when the input is null or empty, so callers must check
        // for null.
        List<String> ret = null;
        if (strValues == null || strValues.length() <= 0) {
            return ret;
        }
        ret = new ArrayList<String>();
        // split treats the separator as a regular expression and drops trailing empty strings, so
        // "a,b,," with "," gives [a, b], and a separator such as "|" must be escaped.
        for (String value : strValues.split(seperator)) {
            ret.add(value);
        }
        return ret;
    }

    /**
     * 把inputStream转换为字符串
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[512];
        int length;
        try {
            while ((length = is.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            Log.e(LOGTAG, e.toString());
            throw e;
        }
        // Decodes with the platform default charset; use the encoding overload when the stream's
        // charset is known.
        return baos.toString();
    }

    /**
     * 把inputStream转换为字符串
     */
    public static String convertStreamToString(InputStream is, String encoding) throws IOException {
    	return new String(convertStreamToBytes(is), encoding);
    }
    
    /**
     * convert an inputstream to a byte[]
     */
    public static byte[] convertStreamToBytes(InputStream is) throws IOException {
    	ByteArrayOutputStream baos = convertStreamToByteArrayOutputStream(is);
    	byte[] ret = baos.toByteArray();
    	// Closing a ByteArrayOutputStream has no effect, so the copied bytes stay valid either
    	// way.
    	baos.close();
    	return ret;
    }
    
    private static ByteArrayOutputStream convertStreamToByteArrayOutputStream(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[512];
        int length;
        try {
            while ((length = is.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            Log.e(LOGTAG, e.toString());
            throw e;
        }
        
        return baos;
    }

    /**
     * 判断字符串是否为空
     */
    public static final boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
