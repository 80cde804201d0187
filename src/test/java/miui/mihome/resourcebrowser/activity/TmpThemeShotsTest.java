package miui.mihome.resourcebrowser.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.util.ThemeUtils;

import java.io.File;
import java.io.FileOutputStream;

import normerio.miui.v5.app.MiuiActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Temporary: saves the theme detail and wallpaper detail windows (deleted before the report). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpThemeShotsTest {
    static void save(View root, String name) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/b-theme/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Activity open(ThemeTabActivity activity, ResourceImportFragment local, int row) throws Exception {
        int perLine = local.mAdapter.getDataPerLine();
        View view = local.mAdapter.getView(row / perLine, null, new FrameLayout(activity));
        ((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildAt(row % perLine).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
    }

    @Test
    public void shots() throws Exception {
        LocalThemesTest.deleteAll(new File(ThemeUtils.THEME_ZIP_DIR));
        LocalThemesTest.writeTheme(new File(ThemeUtils.THEME_ZIP_DIR, "blue.mtz"), "Blue", "Ann");
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class)).setup().get();
        MiuiActionBar bar = activity.getMiuiActionBar();
        bar.setSelectedNavigationItem(bar.getTabCount() - 1);
        ResourceImportFragment local = (ResourceImportFragment) bar.getFragmentAt(bar.getTabCount() - 1);
        LocalThemesTest.waitFor(() -> !local.mAdapter.getDataGroup(0).isEmpty());
        Activity detail = open(activity, local, 0);
        for (int i = 0; i < 20; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50); }
        save(detail.getWindow().getDecorView(), "shot-theme-detail");
    }

    @Test
    public void wall() throws Exception {

        File folder = new File(normerio.miui.os.Environment.getMIUIStorageDirectory(), "wallpaper");
        LocalThemesTest.deleteAll(folder);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "sea.png"))) {
            out.write(LocalThemesTest.png());
        }
        ThemeTabActivity walls = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), ThemeTabActivity.class).putExtra("REQUEST_RESOURCE_TYPE", 2L)).setup().get();
        MiuiActionBar wbar = walls.getMiuiActionBar();
        wbar.setSelectedNavigationItem(wbar.getTabCount() - 1);
        ResourceImportFragment wlocal = (ResourceImportFragment) wbar.getFragmentAt(wbar.getTabCount() - 1);
        LocalThemesTest.waitFor(() -> wlocal.mAdapter.getDataGroup(0).size() >= 3);
        Activity wdetail = open(walls, wlocal, 2);
        for (int i = 0; i < 20; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50); }
        save(wdetail.getWindow().getDecorView(), "shot-wallpaper-detail");
        wdetail.findViewById(com.miui.selterix.R.id.downloadButton).performClick();
        save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "shot-apply-dialog");
    }
}
