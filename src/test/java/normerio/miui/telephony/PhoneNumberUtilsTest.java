package normerio.miui.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the dialer, the messaging sync and the yellow pages take numbers apart. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberUtilsTest {
    @Test
    public void ipPrefixAndCountryCodeAreTakenOffAMobileNumber() {
        PhoneNumberUtils.PhoneNumber pn = PhoneNumberUtils.PhoneNumber.parse("17951 +86 138-0013-8000");
        assertEquals("17951", pn.getPrefix());
        assertFalse(pn.isSmsPrefix());
        assertTrue(pn.isChineseNumber());
        assertTrue(pn.isNormalMobileNumber());
        assertEquals("", pn.getAreaCode());
        assertEquals("13800138000", pn.getNumberWithoutPrefix(false));
        assertEquals("+8613800138000", pn.getNormalizedNumber(true, false));
        assertEquals("17951+8613800138000", pn.getNormalizedNumber(true, true));
        pn.recycle();
    }

    @Test
    public void fixedLinesKeepTheirAreaCodeOfThreeOrFourDigits() {
        PhoneNumberUtils.PhoneNumber beijing = PhoneNumberUtils.PhoneNumber.parse("010-12345678");
        assertEquals("010", beijing.getAreaCode());
        assertFalse(beijing.isNormalMobileNumber());
        beijing.recycle();
        PhoneNumberUtils.PhoneNumber fuzhou = PhoneNumberUtils.PhoneNumber.parse("+86 591 87654321");
        assertEquals("0591", fuzhou.getAreaCode());
        assertEquals("+8659187654321", fuzhou.getNumberWithoutPrefix(true));
        fuzhou.recycle();
        assertEquals("0755", PhoneNumberUtils.PhoneNumber.getLocationAreaCode(null, "075512345678"));
    }

    @Test
    public void serviceAndSmsPrefixNumbersAreToldApart() {
        PhoneNumberUtils.PhoneNumber service = PhoneNumberUtils.PhoneNumber.parse("10086");
        assertTrue(service.isServiceNumber());
        assertFalse(service.isSmsPrefix());
        service.recycle();
        PhoneNumberUtils.PhoneNumber sms = PhoneNumberUtils.PhoneNumber.parse("106575013800138000");
        assertTrue(sms.isSmsPrefix());
        assertEquals("10657", sms.getPrefix());
        sms.recycle();
        PhoneNumberUtils.PhoneNumber foreign = PhoneNumberUtils.PhoneNumber.parse("+1 650 253 0000");
        assertFalse(foreign.isChineseNumber());
        assertFalse(foreign.isServiceNumber());
        foreign.recycle();
    }

    @Test
    public void aRecycledNumberIsParsedAfreshAndKeepsNoOldCountry() {
        PhoneNumberUtils.PhoneNumber pn = PhoneNumberUtils.PhoneNumber.parse("12345678");
        pn.setDefaultCountryCode("1");
        assertFalse(pn.isChineseNumber());
        pn.recycle();
        PhoneNumberUtils.PhoneNumber again = PhoneNumberUtils.PhoneNumber.parse("13800138000");
        assertTrue(again.isNormalMobileNumber());
        again.recycle();
    }

    @Test
    public void logsShowOnlyTheEndsOfANumber() {
        assertEquals("1*********0", PhoneNumberUtils.maskPhoneNumber("13800138000", 1));
        assertEquals("12", PhoneNumberUtils.maskPhoneNumber("12", 1));
        assertEquals("138001", PhoneNumberUtils.removeDashesAndBlanks("138-0 01"));
    }
}
