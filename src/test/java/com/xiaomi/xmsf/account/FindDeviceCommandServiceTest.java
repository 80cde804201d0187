package com.xiaomi.xmsf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The find-device commands (ENABLE/DISABLE_FIND_DEVICE) as another app sends them. */
@RunWith(RobolectricTestRunner.class)
public class FindDeviceCommandServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Account account = new Account("12345", "com.xiaomi");

    private Intent command(String action) {
        Intent intent = new Intent(action).setPackage(app.getPackageName()).putExtra("account", account);
        assertEquals(FindDeviceCommandService.class.getName(),
                app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        return intent;
    }

    /** The request the task service gets, or null when none was made. */
    private Intent taskRequest() {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if ("com.xiaomi.xmsf.action.ENABLE_FIND_DEVICE".equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void enableCommandAsksTheTaskServiceToTurnFindingOn() {
        AccountManager.get(app).addAccountExplicitly(account, null, null);
        Robolectric.buildService(FindDeviceCommandService.class, command("com.xiaomi.action.ENABLE_FIND_DEVICE"))
                .create().startCommand(0, 1);
        Intent request = taskRequest();
        assertEquals(MiCloudTaskService.class.getName(),
                app.getPackageManager().resolveService(request, 0).serviceInfo.name);
        assertTrue(request.getBooleanExtra("extra_enable_device", false));
        assertTrue(request.getBooleanExtra("extra_notify_user", false));
        assertEquals(account, request.getParcelableExtra("extra_account"));
    }

    @Test
    public void disableCommandWhileFindingIsOffAsksNothing() {
        AccountManager.get(app).addAccountExplicitly(account, null, null);
        Robolectric.buildService(FindDeviceCommandService.class, command("com.xiaomi.action.DISABLE_FIND_DEVICE"))
                .create().startCommand(0, 1);
        assertNull(taskRequest());
    }

    /** Find device turned off by a command: its notice shows over the screen below, not over an empty screen titled with the app's name. */
    @Test
    public void theDisabledNoticeShowsOverTheScreenBelow() {
        Intent notice = new Intent(app, com.xiaomi.xmsf.account.ui.FindDeviceDisabledActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        android.app.Activity activity = Robolectric.buildActivity(com.xiaomi.xmsf.account.ui.FindDeviceDisabledActivity.class, notice).setup().visible().get();
        assertTrue(((android.app.DialogFragment) activity.getFragmentManager().getFragments().get(0)).getDialog().isShowing());
        assertNull(activity.getActionBar());
        android.content.res.TypedArray window = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent });
        assertTrue(window.getBoolean(0, false));
        window.recycle();
    }
}
