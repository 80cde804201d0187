package com.android.contacts.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The weibo import as the account's SNS screen starts it (its implicit import action): the screen
 * starts WeiboService's import with the account's token, shows the service's progress and closes
 * with the count when the import is done.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboActivityTest {
    @Test
    public void theImportActionStartsTheImportAndShowsItsProgressUntilDone() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("miui.intent.action.ACTION_IMPORT_SINA_WEIBO")
                .putExtra("miui.intent.action.EXTRA_SINA_WEIBO_ACCESS_TOKEN", "token");
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(WeiboActivity.class.getName(), resolved.activityInfo.name);
        shadowOf(app).clearStartedServices();

        WeiboActivity activity = Robolectric.buildActivity(WeiboActivity.class, intent).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WeiboService.class.getName(), service.getComponent().getClassName());
        assertEquals("token", service.getStringExtra("miui.intent.action.EXTRA_SINA_WEIBO_ACCESS_TOKEN"));

        activity.onServiceProgress(new Intent().putExtra("EXTRA_WEIBO_NAME", "Ann"), 40);
        assertFalse(activity.isFinishing());
        TextView percent = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progressbar_percent);
        assertEquals(activity.getString(R.string.import_weibo_progress_percent, 40), percent.getText().toString());

        activity.onServiceProgress(new Intent().putExtra("EXTRA_PROGRESS_DONE", true)
                .putExtra("miui.intent.extra.EXTRA_IMPORTED_WEIBO_COUNT", 3), 100);
        assertTrue(activity.isFinishing());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("miui.intent.extra.EXTRA_IMPORTED_WEIBO_COUNT", 0));
    }
}
