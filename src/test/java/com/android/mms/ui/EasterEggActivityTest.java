package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.miui.selterix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
}
