package normerio.miui.msim.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SIM cards the phone has seen (authority msim_telephony): one record per ICC id, which follows
 * the card from slot to slot and keeps the name the user gave it.
 */
@RunWith(RobolectricTestRunner.class)
public class SimInfoProviderTest {
    @Test
    public void aCardKeepsOneRecordThatFollowsItsSlot() {
        Application app = RuntimeEnvironment.getApplication();
        Uri first = TelephonyEx.SIMInfo.insertICCId(app, "89860012345678901234", 0);
        long simId = Long.parseLong(first.getLastPathSegment());
        assertEquals(1, TelephonyEx.SIMInfo.setDisplayName(app, "Work", simId));

        Uri again = TelephonyEx.SIMInfo.insertICCId(app, "89860012345678901234", 1);
        assertEquals(first, again);
        assertNull(TelephonyEx.SIMInfo.getSIMInfoBySlot(app, 0));
        TelephonyEx.SIMInfo moved = TelephonyEx.SIMInfo.getSIMInfoBySlot(app, 1);
        assertEquals(simId, moved.mSimId);
        assertEquals("Work", moved.mDisplayName);
        assertEquals(1, TelephonyEx.SIMInfo.getAllSIMCount(app));
    }
}
