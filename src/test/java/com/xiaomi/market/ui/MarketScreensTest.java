package com.xiaomi.market.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The market screens open from the intents that the market itself sends, and show what they hold. */
@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {
    /** The texts that the screen shows, laid out on a phone's screen, with the room that each has. */
    private static List<String> texts(Activity activity) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void detailPageOpensFromTheListIntent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo app = AppInfo.createWithAppId("1001");
        InstallHelper.startDetailActivity(app, new RefInfo("list", 2), host);
        Intent sent = Shadows.shadowOf(host).getNextStartedActivity();
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, sent).setup().get();
        // no store answers here: the page says so and offers to try again, once the loader's
        // database and server tasks have run on AsyncTask's pool
        List<String> shown = texts(detail);
        for (int i = 0; i < 200 && !shown.contains(detail.getString(R.string.market_no_network)); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shown = texts(detail);
        }
        assertTrue(shown.contains(detail.getString(R.string.market_no_network)));
        assertTrue(shown.contains(detail.getString(R.string.market_button_refresh)));
    }

    @Test
    public void updateHistoryAndDownloadsOpenAndSayTheyHoldNothing() {
        UpdateHistoryActivity history = Robolectric.buildActivity(UpdateHistoryActivity.class).setup().get();
        assertTrue(texts(history).contains(history.getString(R.string.market_no_update_records)));
        // the empty list's word stands clear of the screen's edge
        int[] at = new int[2];
        history.findViewById(R.id.text).getLocationInWindow(at);
        assertTrue("at " + at[0], at[0] >= 8 * history.getResources().getDisplayMetrics().density);
        DownloadManagerActivity downloads = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        assertTrue(texts(downloads).contains(downloads.getString(R.string.market_no_download_history)));
    }

    @Test
    public void favoritesSignedOutShowOnlyTheSignInOffer() {
        MyAppsActivity myApps = Robolectric.buildActivity(MyAppsActivity.class).setup().get();
        myApps.getActionBar().selectTab(myApps.getActionBar().getTabAt(1));
        List<String> shown = texts(myApps);
        assertTrue(shown.contains(myApps.getString(R.string.market_favorite_login_hint)));
        assertTrue(!shown.contains(myApps.getString(R.string.market_loading_app_list)));
        assertTrue(!shown.contains(myApps.getString(R.string.market_no_favorites)));
    }

    @Test
    public void permissionsOfAnAppThatIsNotKnownCloseInsteadOfCrashing() {
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // the market's process has started
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class).putExtra("appId", "9999");
        assertTrue(Robolectric.buildActivity(PermissionActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void commentsOfAnAppThatIsNotKnownCloseInsteadOfCrashing() {
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // the market's process has started
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppCommentsActivity.class).putExtra("appId", "9999");
        assertTrue(Robolectric.buildActivity(AppCommentsActivity.class, intent).create().get().isFinishing());
    }

    /** Shows the dialog over a plain screen that the system then re-creates, and answers the new screen. */
    private static Activity recreatedUnder(DialogFragment dialog) {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        dialog.show(controller.get().getFragmentManager(), "install");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static ArrayList<AppInfo> twoApps() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(AppInfo.createWithAppId("1001"));
        apps.add(AppInfo.createWithAppId("1002"));
        return apps;
    }

    @Test
    public void theInstallConfirmationClosesWhenItsScreenIsRecreated() {
        Activity screen = recreatedUnder(new InstallConfirmDialogFragment(twoApps(), new RefInfo("list", 2), null, false));
        assertTrue(screen.getFragmentManager().findFragmentByTag("install") == null);
    }

    @Test
    public void theAppSelectionClosesWhenItsScreenIsRecreated() {
        Activity screen = recreatedUnder(new AppSelectionDialogFragment(twoApps(), new RefInfo("list", 2), null, false));
        assertTrue(screen.getFragmentManager().findFragmentByTag("install") == null);
    }
}
