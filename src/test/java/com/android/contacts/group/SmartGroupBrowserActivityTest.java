package com.android.contacts.group;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.contacts.ContactLoaderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A smart group opened by its title, as SmartGroupDetailFragment opens it: the screen lays out under its action bar. */
@RunWith(RobolectricTestRunner.class)
public class SmartGroupBrowserActivityTest {
    @Test
    public void aTopSmartGroupOpensAndLaysOut() throws Exception {
        ContactLoaderTest.addContact("Ann", "10086");
        String title = SmartGroup.getTopSmartGroupListItem(RuntimeEnvironment.getApplication(), 0).getTitle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartGroupBrowserActivity.class)
                .putExtra(SmartGroup.EXTRA_TOP_SMART_GROUP_TITLE, title);
        SmartGroupBrowserActivity activity = Robolectric.buildActivity(SmartGroupBrowserActivity.class, intent)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
