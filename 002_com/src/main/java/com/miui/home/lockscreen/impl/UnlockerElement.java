package com.miui.home.lockscreen.impl;

import android.content.Intent;

import com.miui.home.lockscreen.LockscreenHelper;

import miui.mihome.app.screenelement.elements.AdvancedSlider;

import org.w3c.dom.Element;

/**
 * The lock screen's "Unlocker" element: a slider whose end points unlock. Releasing it on an end
 * point hands that end point's intent (null: just unlock) and the element's "delay" (ms) to the
 * lock screen activity through the tracker's callback.
 */
public class UnlockerElement extends AdvancedSlider {
    private final int mDelay;

    public UnlockerElement(Element ele, LockscreenHost root) {
        super(ele, root);
        int delay = 0;
        try {
            delay = Integer.parseInt(ele.getAttribute("delay"));
        } catch (NumberFormatException e) {
        }
        mDelay = delay;
    }

    @Override
    protected void onLaunch(String name, Intent intent) {
        LockscreenHelper.getInstance().getLockscreenTracker().unlock(intent, mDelay);
    }
}
