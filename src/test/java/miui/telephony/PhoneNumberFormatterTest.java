package miui.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Splitting and formatting of numbers, as the dialer and the contact screens show them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberFormatterTest {

    @Test
    public void chineseFixedNumberSplitsIntoCountryAreaAndNationalNumber() {
        PhoneNumberFormatter formatter = PhoneNumberFormatter.obtain("+86 10 6552 9988,123");
        try {
            assertEquals("86", formatter.getCountryCode());
            assertEquals("10", formatter.getTrunkPrefix());
            assertEquals("65529988", formatter.getNationalNumber());
            assertEquals(",123", formatter.getPostDial());
            assertFalse(formatter.isMobile());
            assertEquals("01065529988", formatter.format(false, false));
            assertEquals("+861065529988,123", formatter.format(true, true));
        } finally {
            formatter.recycle();
        }
    }

    @Test
    public void chineseMobileNumberKeepsNoAreaCode() {
        PhoneNumberFormatter formatter = PhoneNumberFormatter.obtain("+86 138-1234-5678");
        try {
            assertTrue(formatter.isMobile());
            assertEquals("", formatter.getTrunkPrefix());
            assertEquals("+8613812345678", formatter.format(true, false));
        } finally {
            formatter.recycle();
        }
    }

    @Test
    public void foreignNumberKeepsItsCountryCode() {
        PhoneNumberFormatter formatter = PhoneNumberFormatter.obtain("0044 20 7946 0958");
        try {
            assertEquals("44", formatter.getCountryCode());
            assertFalse(formatter.isChinese());
            assertEquals("+442079460958", formatter.format(true, false));
            assertEquals("2079460958", formatter.format(false, false));
        } finally {
            formatter.recycle();
        }
    }

    @Test
    public void ipDialingPrefixIsSplitOff() {
        PhoneNumberFormatter formatter = PhoneNumberFormatter.obtain("17951 13812345678");
        try {
            assertEquals("17951", formatter.getPrefix());
            assertTrue(formatter.hasSpecialPrefix());
            assertEquals("13812345678", formatter.getNationalNumber());
        } finally {
            formatter.recycle();
        }
    }

    @Test
    public void aRecycledFormatterForgetsTheCountrySetOnIt() {
        PhoneNumberFormatter formatter = PhoneNumberFormatter.obtain("6552 9988");
        try {
            formatter.setCountryIso("86");
            assertTrue(formatter.isChinese());
        } finally {
            formatter.recycle();
        }
        formatter = PhoneNumberFormatter.obtain("6552 9988");
        try {
            assertFalse(formatter.isChinese());
        } finally {
            formatter.recycle();
        }
    }
}
