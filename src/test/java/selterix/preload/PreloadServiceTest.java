package selterix.preload;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.android.contacts.activities.PeopleActivity;
import com.android.mms.ui.MmsTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreloadServiceTest {

    @Test
    public void preloadCreatesResumesAndDestroysContactsAndMessagingScreens() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                events.add("created " + a.getClass().getSimpleName() + " " + a.getIntent().getBooleanExtra("preload", false));
            }
            public void onActivityStarted(Activity a) {
            }
            public void onActivityResumed(Activity a) {
                events.add("resumed " + a.getClass().getSimpleName());
            }
            public void onActivityPaused(Activity a) {
            }
            public void onActivityStopped(Activity a) {
            }
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
            public void onActivityDestroyed(Activity a) {
                events.add("destroyed " + a.getClass().getSimpleName());
            }
        });

        // No instance of either screen lives (other tests of this run may have left theirs).
        PeopleActivity.sShouldPreload = true;
        MmsTabActivity.sShouldPreload = true;
        Robolectric.buildIntentService(PreloadService.class, new Intent(app, PreloadService.class)).create().handleIntent();

        assertEquals("[created PeopleActivity true, resumed PeopleActivity, created MmsTabActivity true, "
                + "resumed MmsTabActivity, destroyed PeopleActivity, destroyed MmsTabActivity]", events.toString());
        // Each screen may be preloaded again once its preloaded instance is gone.
        assertEquals(true, PeopleActivity.sShouldPreload && MmsTabActivity.sShouldPreload);
    }
}
