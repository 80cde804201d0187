package com.miui.home.lockscreen.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import com.miui.home.lockscreen.LockscreenHelper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import miui.mihome.app.screenelement.ScreenElementContext;
import miui.mihome.app.screenelement.ResourceManager;
import miui.mihome.app.screenelement.elements.ScreenElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

/**
 * The lock screen's "Unlocker" element (made by LockScreenElementFactory): dragging its start
 * point onto an end point unlocks through the tracker's callback, after the element's delay;
 * releasing it elsewhere does not.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockerElementTest {
    private final List<Integer> unlocks = new ArrayList<>();

    private ScreenElement unlocker() throws Exception {
        String xml = "<Unlocker name='unlocker' delay='300'>"
                + "<StartPoint x='0' y='0' w='50' h='50'/>"
                + "<EndPoint name='unlock' x='200' y='0' w='50' h='50'/>"
                + "</Unlocker>";
        Element ele = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        LockscreenHost root = new LockscreenHost(new ScreenElementContext(RuntimeEnvironment.getApplication(), (ResourceManager) null));
        LockscreenHelper.getInstance().clear();
        LockscreenHelper.getInstance().getLockscreenTracker().setCallback(new LockscreenCallback() {
            public void onUnlockAnimationEnd() {}
            public void performHaptic(int style) {}
            public void startUnlockIntent(Intent intent, int delayTime) { unlocks.add(delayTime); }
            public void onCustomEvent(int customEventId) {}
            public void onCustomEventEnd() {}
        });
        ScreenElement unlocker = new LockScreenElementFactory().createElement(ele, root);
        unlocker.init();
        return unlocker;
    }

    /** The lock screen's state is one per process: load it again after clearing it, as LockscreenService does. */
    @After
    public void reload() {
        LockscreenHelper.getInstance().load(RuntimeEnvironment.getApplication());
    }

    private static void drag(ScreenElement unlocker, float toX) {
        unlocker.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        unlocker.handleTouch(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        unlocker.handleTouch(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void dragOntoTheEndPointUnlocksAfterTheDelay() throws Exception {
        ScreenElement unlocker = unlocker();
        assertTrue(unlocker instanceof UnlockerElement);
        drag(unlocker, 100);
        assertTrue("released short of the end point", unlocks.isEmpty());
        drag(unlocker, 215);
        assertEquals(List.of(300), unlocks);
    }
}
