package com.android.contacts.group;

import static org.junit.Assert.assertEquals;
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

    /** "By company", a finger's tap on its first row, through the window: the group's members open under its title. */
    @Test
    public void aCompanyGroupTappedOpensItsMembers() throws Exception {
        ContactLoaderTest.addContact("Ann", "10086");
        String title = SmartGroup.getTopSmartGroupListItem(RuntimeEnvironment.getApplication(), 0).getTitle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartGroupBrowserActivity.class)
                .putExtra(SmartGroup.EXTRA_TOP_SMART_GROUP_TITLE, title);
        SmartGroupBrowserActivity activity = Robolectric.buildActivity(SmartGroupBrowserActivity.class, intent)
                .setup().visible().get();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(com.miui.selterix.R.id.smart_group_list);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.view.View row = list.getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now + (action == android.view.MotionEvent.ACTION_UP ? 50 : 0),
                    action, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0);
            row.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(SmartGroup.getSmartGroupTitle(0), activity.getActionBar().getTitle().toString());
    }
}
