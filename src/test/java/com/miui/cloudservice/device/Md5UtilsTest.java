package com.miui.cloudservice.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The digest that a find-device command carries is the tail of the upper-case MD5 in hex. */
public class Md5UtilsTest {
    @Test
    public void suffixIsTheTailOfTheUpperCaseDigest() {
        // MD5("abc") = 900150983cd24fb0d6963f7d28e17f72
        assertEquals("E17F72", Md5Utils.md5Suffix("abc", 6));
    }

    @Test
    public void digestKeepsLeadingZerosAndLongSuffixGivesWholeDigest() {
        // MD5("363") = 00411460f7c92d2124a67ea0f4cb5f85: the hex form keeps its 32 digits.
        assertEquals("00411460F7C92D2124A67EA0F4CB5F85", Md5Utils.md5Suffix("363", 40));
    }
}
