package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.mms.data.MessageDatabase;
import com.miui.selterix.R;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The easter egg's screen: its animation's image in the middle, and a tap anywhere closes it. */
@RunWith(RobolectricTestRunner.class)
public class EasterEggActivityTest {
    @Test
    public void theEggFillsTheScreenAndATapClosesIt() {
        EasterEggActivity egg = Robolectric.buildActivity(EasterEggActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EasterEggActivity.class).putExtra("_id", 1L)).setup().get();
        ShadowLooper.idleMainLooper();
        View container = egg.findViewById(R.id.container);
        View content = egg.findViewById(android.R.id.content);
        assertEquals(content.getHeight(), container.getHeight());
        assertTrue(egg.findViewById(R.id.image) instanceof ImageView);
        container.performClick();
        assertTrue(egg.isFinishing());
    }

    @Test
    public void theEggShowsItsAnimation() {
        ContentValues animation = new ContentValues();
        animation.put("_id", 5L);
        animation.put("data", Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7")); // a 1x1 GIF
        MessageDatabase.getDatabase().insert("data", null, animation);
        ContentValues egg = new ContentValues();
        egg.put("_id", 2L);
        egg.put("animation_id", 5L);
        MessageDatabase.getDatabase().insert("easterEggs", null, egg);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EasterEggActivity screen = Robolectric.buildActivity(EasterEggActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EasterEggActivity.class).putExtra("_id", 2L)).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(((ImageView) screen.findViewById(R.id.image)).getDrawable());
    }
}
