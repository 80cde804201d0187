package selterix.preload;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.contacts.activities.PeopleActivity;
import com.android.mms.ui.MmsTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The preload service starts the contacts and messaging screens ahead of use, then lets them go. */
@RunWith(RobolectricTestRunner.class)
public class PreloadServiceTest {
    @Test
    public void bothScreensArePreloadedAndReleased() {
        // No contacts or messaging screen lives (an earlier test's may have left the flags down).
        PeopleActivity.sShouldPreload = true;
        MmsTabActivity.sShouldPreload = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreloadService.class);
        PreloadService service = Robolectric.buildIntentService(PreloadService.class, intent).create().get();
        service.onHandleIntent(intent);
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            log += item.msg + (item.throwable != null ? " " + item.throwable : "") + "\n";
        }
        assertTrue(log, log.contains("Contacts  activity = "));
        assertTrue(log, log.contains("Mms  activity = "));
        assertTrue(PeopleActivity.sShouldPreload);
        assertTrue(MmsTabActivity.sShouldPreload);
    }
}
