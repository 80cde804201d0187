package com.xiaomi.hostpool;

public class Base64Util {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * A Base64 encoding table.
     */
    private static char[] BASE64_CHARS = new char[64];

    static {
        int index = 0;

        for (char c = 'A'; c <= 'Z'; c++) {
            BASE64_CHARS[index++] = c;
        }

        for (char c = 'a'; c <= 'z'; c++) {
            BASE64_CHARS[index++] = c;
        }

        for (char c = '0'; c <= '9'; c++) {
            BASE64_CHARS[index++] = c;
        }

        // '+' and '/' take indices 62 and 63, completing all 64 entries.
        BASE64_CHARS[index++] = '+';
        BASE64_CHARS[index++] = '/';
    }

    /**
     * A character used to pad Base64 blocks.
     */
    private static final char BASE64_PAD = '=';

    /**
     * A Base64 character decoding table.
     */
    private static byte[] BASE64_DECODE_TABLE = new byte[128];

    static {
        // Mark every entry as an invalid Base64 character first.
        for (int i = 0; i < BASE64_DECODE_TABLE.length; i++) {
            BASE64_DECODE_TABLE[i] = -1;
        }

        // Update the decoding table with all of the valid Base64 characters.
        for (int i = 0; i < BASE64_CHARS.length; i++) {
            char c = BASE64_CHARS[i];

            // Indexed by character value; every table char is ASCII, so it fits the 128-entry
            // table.
            BASE64_DECODE_TABLE[c] = (byte) i;
        }
    }

    /**
     * Static helper; not instantiable.
     */
    private Base64Util() {
    }

    /**
     * Encodes binary data using base64 encoding.
     *
     * @param src    the binary data to encode
     * @param offset the offset within the source array to start from
     * @param length the length of the segment to encode
     * @return a character array containing the Base64-encoded data
     */
    public static char[] encode(final byte[] src, final int offset, final int length) {

        // Number of output characters not including padding
        final int svx = (length * 4 + 2) / 3;

        // Rounds the output up to whole 4-character blocks. For example, length 5 gives 8 chars; 7
        // carry data and 1 is '=' padding.
        final char[] dst = new char[((length + 2) / 3) * 4];
        int srcIndex = offset;
        int dstIndex = 0;
        final int maxSrcIndex = offset + length;

        while (srcIndex < maxSrcIndex) {
            final int b1 = src[srcIndex++] & 0xff;
            // Bytes past the end read as 0 so the shifts below still work; their output positions
            // become padding.
            final int b2 = (srcIndex >= maxSrcIndex) ? 0 : src[srcIndex++] & 0xff;
            final int b3 = (srcIndex >= maxSrcIndex) ? 0 : src[srcIndex++] & 0xff;

            dst[dstIndex++] = BASE64_CHARS[b1 >>> 2];
            dst[dstIndex++] = BASE64_CHARS[((b1 & 0x3) << 4) | (b2 >>> 4)];
            // Positions at or past the data-character count are written as '=' instead of a table
            // char.
            dst[dstIndex] = (dstIndex < svx) ? BASE64_CHARS[((b2 & 0xf) << 2) | (b3 >>> 6)] : BASE64_PAD;
            dstIndex++;
            dst[dstIndex] = (dstIndex < svx) ? BASE64_CHARS[b3 & 0x3f] : BASE64_PAD;
            dstIndex++;
        }

        return dst;
    }

    /**
     * Encodes binary data using base64 encoding.
     *
     * @param input an array containing the data bytes to be encoded
     * @return a character array containing the Base64-encoded data
     */
    public static char[] encode(final byte[] input) {
        // A null input throws NullPointerException here.
        return encode(input, 0, input.length);
    }

}
