package selterix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ActivationCodeUtilTest {

    @Test
    public void md5HexKeepsLeadingZerosAndIs32Digits() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", ActivationCodeUtil.md5Hex(""));
        // MD5("363") starts with a zero byte
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", ActivationCodeUtil.md5Hex("363"));
    }

    @Test
    public void phoneNumberKeyHashesTheDecodedValueUpToTheNextParameter() {
        String url = "http://host/get?phone_number=%2B8613800000000&lang=zh";
        assertEquals(ActivationCodeUtil.md5Hex("+8613800000000#SALT_PLACEHOLDER"),
                ActivationCodeUtil.buildPhoneNumberKey(url));
    }

    @Test
    public void codeKeyHashesTheRawValueAtTheEndOfTheUrl() {
        String url = "http://host/input?imei=1&code=AB%20C";
        assertEquals(ActivationCodeUtil.md5Hex("AB%20C#SALT_PLACEHOLDER"),
                ActivationCodeUtil.buildCodeKey(url));
    }

    @Test
    public void missingOrEmptyValuesGiveAnEmptyKey() {
        assertEquals("", ActivationCodeUtil.buildPhoneNumberKey("http://host/get?imei=1"));
        assertEquals("", ActivationCodeUtil.buildPhoneNumberKey("http://host/get?phone_number=&imei=1"));
        assertEquals("", ActivationCodeUtil.buildCodeKey("http://host/input?code="));
    }
}
