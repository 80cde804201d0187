package com.miui.yellowpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import java.util.Locale;

import miui.provider.yellowpage.AntispamCategory;
import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.YellowPageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The dialer's "mark number" intent (android.intent.action.MARK_ANTISPAM with the number) lists the
 * mark categories; choosing one marks the number, so the yellow pages name it by that category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarkNumberActivityTest {
    @Test
    public void choosingACategoryMarksTheNumber() throws Exception {
        Locale.setDefault(Locale.US);
        Application app = RuntimeEnvironment.getApplication();
        ContentValues fraud = new ContentValues();
        fraud.put("cid", 1);
        fraud.put("names", "zh_CN:\u8bc8\u9a97;en_US:Fraud");
        fraud.put("type", 0);
        app.getContentResolver().insert(AntispamCategory.CONTENT_URI, fraud);
        assertNull(YellowPageQuery.queryItem(app, "13800138000", false));

        Intent intent = new Intent("android.intent.action.MARK_ANTISPAM");
        intent.setPackage(app.getPackageName());
        intent.putExtra("com.miui.yellowpage.extra.number", "13800138000");
        assertEquals(MarkNumberActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        MarkNumberActivity activity = Robolectric.buildActivity(MarkNumberActivity.class, intent).setup().get();
        // The list holds the preset category, then the row for a label of one's own.
        assertEquals(2, activity.mCursor.getCount());
        shadowOf(activity.mDialog).clickOnItem(0);
        YellowPageItem item = null;
        for (int i = 0; i < 100 && item == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            item = YellowPageQuery.queryItem(app, "13800138000", false);
        }
        assertTrue(item.isUserMarked());
        assertEquals("Fraud", item.getTag());
    }

    /** The call log's Mark as spam shows its dialog over the call log, not over an empty screen titled with the app's name. */
    @Test
    public void theMarkDialogShowsOverTheScreenBelow() {
        Intent intent = new Intent("android.intent.action.MARK_ANTISPAM");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("com.miui.yellowpage.extra.number", "13800138001");
        MarkNumberActivity activity = Robolectric.buildActivity(MarkNumberActivity.class, intent).setup().visible().get();
        assertTrue(activity.mDialog.isShowing());
        assertNull(activity.getActionBar());
        android.content.res.TypedArray window = activity.getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.windowIsTranslucent });
        assertTrue(window.getBoolean(0, false));
        window.recycle();
    }
}
