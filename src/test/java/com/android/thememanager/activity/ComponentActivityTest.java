package com.android.thememanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.android.thememanager.view.ComponentCategoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The component screen that a theme list's customize button opens. */
@RunWith(RobolectricTestRunner.class)
public class ComponentActivityTest {
    @Test
    public void listsTheComponentsAndOpensTheListOfOne() {
        // As PageViewBuilder's customize button sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComponentActivity.class);
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class, intent).setup().get();

        View list = activity.findViewById(android.R.id.list);
        assertNotNull(list);
        ComponentCategoryView category = (ComponentCategoryView) ((android.view.ViewGroup) list).getChildAt(0);
        GridView grid = (GridView) category.findViewById(com.miui.selterix.R.id.grid);
        assertTrue(grid.getAdapter().getCount() >= 6);
        long first = grid.getAdapter().getItemId(0);
        assertEquals(4096L, first);

        grid.getAdapter().getView(0, null, grid).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4096L, next.getLongExtra("REQUEST_RESOURCE_TYPE", -1));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the backgrounds' pixels
    public void eachComponentsNameReadsOnItsBackground() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(com.miui.selterix.R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            android.widget.TextView item = (android.widget.TextView) grid.getAdapter().getView(i, null, grid);
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
            item.getBackground().setBounds(0, 0, 20, 20);
            item.getBackground().draw(new android.graphics.Canvas(drawn));
            int text = item.getCurrentTextColor();
            double contrast = com.xiaomi.market.ui.MarketStoreTest.contrast(text, drawn.getPixel(10, 10));
            assertTrue(item.getText() + ": " + Integer.toHexString(text) + " on " + Integer.toHexString(drawn.getPixel(10, 10)), contrast >= 4.5);
        }
    }

    @Test
    public void eachComponentsTileHasItsOwnName() {
        // Ringtone, notification sound and alarm share one ringtone mask, but each tile names its own kind.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(com.miui.selterix.R.id.grid);
        java.util.Set<String> names = new java.util.HashSet<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CharSequence name = ((android.widget.TextView) grid.getAdapter().getView(i, null, grid)).getText();
            assertTrue(name + " names two tiles", names.add(name.toString()));
        }
    }

    @Test
    public void eachComponentsTileOpensAListTitledWithItsKind() {
        // Icons and contacts have no mask title, and the alert tones and alarms share the ringtones'.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(com.miui.selterix.R.id.grid);
        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.getAdapter().getView(i, null, grid).performClick();
            Intent list = Shadows.shadowOf(activity).getNextStartedActivity();
            titles.add(Robolectric.buildActivity(ThemeTabActivity.class, list).setup().get().getMiuiActionBar().getTitle().toString());
        }
        assertEquals(java.util.Arrays.asList("Lock screens", "Icons", "Wallpapers", "Ringtones", "Alert tones", "Alarms", "Contacts"),
                titles);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the backgrounds' pixels
    public void theLockWallpaperTileLiesOnItsOwnBackground() {
        // Fonts can't be replaced here (no writable /data/system/theme/), so their tile leaves the row.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(com.miui.selterix.R.id.grid);
        int last = grid.getAdapter().getCount() - 1;
        assertEquals(2048L, grid.getAdapter().getItemId(last));
        android.graphics.drawable.Drawable drawn = grid.getAdapter().getView(last, null, grid).getBackground();
        android.graphics.drawable.Drawable own = activity.getDrawable(com.miui.selterix.R.drawable.component_wallpaper_lock_bg);
        assertEquals(Integer.toHexString(pixel(own)), Integer.toHexString(pixel(drawn)));
    }

    private static int pixel(android.graphics.drawable.Drawable drawable) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 20, 20);
        drawable.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(10, 10);
    }
}
