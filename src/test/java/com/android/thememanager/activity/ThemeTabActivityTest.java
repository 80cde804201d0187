package com.android.thememanager.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.miui.home.main.ThemeManagerMainActivity;
import com.miui.selterix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.activity.BaseResourceFragment;
import miui.mihome.resourcebrowser.model.Resource;

import normerio.miui.os.Environment;
import normerio.miui.v5.app.MiuiActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The theme browser's screens as the Launcher and the theme app open them. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTabActivityTest {
    @Test
    public void launcherOpensTheWallpaperBrowser() throws Exception {
        File folder = new File(Environment.getMIUIStorageDirectory(), "wallpaper");
        folder.mkdirs();
        android.graphics.Bitmap sea = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        sea.eraseColor(0xff3060c0);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "sea.png"))) {
            sea.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // As Launcher.startWallpaper sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class);
        intent.putExtra("REQUEST_RESOURCE_TYPE", 2L);
        ActivityController<ThemeTabActivity> controller = Robolectric.buildActivity(ThemeTabActivity.class, intent).setup().visible();
        ThemeTabActivity activity = controller.get();

        // Its "My" tab lists the gallery and live-wallpaper banners, then the wallpaper of the
        // storage, in rows that take room on the screen.
        MiuiActionBar bar = activity.getMiuiActionBar();
        bar.setSelectedNavigationItem(bar.getTabCount() - 1);
        BaseResourceFragment local = (BaseResourceFragment) bar.getFragmentAt(bar.getTabCount() - 1);
        for (int i = 0; i < 100 && local.mAdapter.getDataGroup(0).size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ListView list = local.getView().findViewById(android.R.id.list);
        assertTrue(list.getChildCount() > 0);
        assertTrue(list.getChildAt(0).getHeight() > 0);
        List<String> titles = new ArrayList<>();
        for (Resource resource : local.mAdapter.getDataGroup(0)) {
            titles.add(resource.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("sea"));
    }

    @Test
    public void theMainScreensListsStandBelowItsBarAndTabs() {
        ThemeManagerMainActivity themes = Robolectric.buildActivity(ThemeManagerMainActivity.class).setup().visible().get();
        View root = themes.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);

        View bar = themes.findViewById(R.id.android_action_bar_container);
        View content = themes.findViewById(android.R.id.content);
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        content.getLocationInWindow(contentAt);
        assertTrue(contentAt[1] + content.getPaddingTop() >= barAt[1] + bar.getHeight());
    }
}
