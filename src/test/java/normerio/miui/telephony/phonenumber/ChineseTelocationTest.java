package normerio.miui.telephony.phonenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.location.Address;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The area code of the city a location is in, as the yellow pages' locator asks for it. */
@RunWith(RobolectricTestRunner.class)
public class ChineseTelocationTest {
    private static Address city(String locality, Locale locale) {
        Address address = new Address(locale);
        address.setLocality(locality);
        return address;
    }

    @Test
    public void aCityGetsTheAreaCodeOfItsNumbers() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("010", ChineseTelocation.getInstance().getAreaCode(context, city("Beijing", Locale.ENGLISH)));
        assertEquals("021", ChineseTelocation.getInstance().getAreaCode(context, city("Shanghai", Locale.ENGLISH)));
    }

    @Test
    public void noCityOrAPlaceWithoutACodeGivesNone() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ChineseTelocation.getInstance().getAreaCode(context, city(null, Locale.ENGLISH)));
        assertNull(ChineseTelocation.getInstance().getAreaCode(context, city("Atlantis", Locale.ENGLISH)));
    }

    @Test
    public void withoutABundledTableNothingIsCopied() {
        Context context = RuntimeEnvironment.getApplication();
        ChineseTelocation.copyTelocation(context);
        assertFalse(new File(context.getFilesDir(), ChineseTelocation.TELOCATION_FILE).exists());
    }
}
