package normerio.miui.msim.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import normerio.miui.msim.models.MsimMiuiUtils4Motorola2;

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

    @Test
    public void aMessageFromTheCdmaCardComesFromTheCdmaSlot() {
        MsimMiuiUtils4Motorola2 model = MsimMiuiUtils4Motorola2.getInstance();
        Intent call = new Intent();
        model.putCallIntentExtra(call, MsimMiuiUtils4Motorola2.SLOT_ID_1);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("from", call.getStringExtra("phone"));
        assertEquals(MsimMiuiUtils4Motorola2.SLOT_ID_1, model.getSmsSlotIdByIntent(sms));
        sms.putExtra("from", "GSM");
        assertEquals(MsimMiuiUtils4Motorola2.SLOT_ID_2, model.getSmsSlotIdByIntent(sms));
    }
}
