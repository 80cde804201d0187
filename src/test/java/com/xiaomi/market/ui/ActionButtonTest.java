package com.xiaomi.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.xiaomi.market.data.DownloadInfo;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.model.ApkFile;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.PendingDownload;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.model.RefInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app action button of the lists and the detail page: it shows the app's own state and, while
 * the install manager downloads the app, the download's state as the manager reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionButtonTest {
    /** The parts of ToastUtils.init that the button reads (that init also probes the GPU, which the JVM lacks). */
    private static void initMarket(Activity activity) {
        DownloadInstallManager.init(activity.getApplicationContext());
        AppInfo.init(activity.getApplicationContext());
        ApkFile.init(activity.getApplicationContext());
        PendingDownload.init(activity.getApplicationContext());
        LocalAppManager.getInstance(activity.getApplicationContext());
    }

    @Test
    public void buttonShowsTheAppStateThenTheDownloadState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        initMarket(activity);
        ActionButton button = new ActionButton(activity, null);
        TextView label = (TextView) button.getChildAt(0);

        AppInfo app = AppInfo.createWithAppId("1001");
        app.packageName = "com.example.notinstalled";
        app.versionCode = 3;
        button.bind(app, new RefInfo("test", 0));
        ShadowLooper.idleMainLooper();
        // Not installed, no price: the download state.
        assertEquals(activity.getString(com.miui.selterix.R.string.market_download), label.getText().toString());
        assertTrue(button.isEnabled());

        // The manager reports a paused download (status 4) to the listeners of the app id.
        DownloadInfo paused = new DownloadInfo(DownloadInstallManager.getInstance());
        paused.status = 4;
        new AppStateListener(button).onStateChanged("1001", paused);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(com.miui.selterix.R.string.market_paused), label.getText().toString());

        // Another app's events leave the button alone.
        DownloadInfo other = new DownloadInfo(DownloadInstallManager.getInstance());
        other.status = 6;
        new AppStateListener(button).onStateChanged("2002", other);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(com.miui.selterix.R.string.market_paused), label.getText().toString());
    }

    @Test
    public void unknownAppDisablesTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        initMarket(activity);
        ActionButton button = new ActionButton(activity, null);
        button.updateState(null, null);
        assertFalse(button.isEnabled());
    }
}
