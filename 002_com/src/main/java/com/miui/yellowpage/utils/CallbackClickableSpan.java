/*
 * Clickable text span that draws its text underlined in a fixed color and, when tapped, calls an
 * argument-free ClickListener. A null listener makes a tap do nothing.
 */
package com.miui.yellowpage.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class CallbackClickableSpan extends ClickableSpan {
    private ClickListener callback;

    public CallbackClickableSpan(ClickListener callback) {
        this.callback = callback;
    }

    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
        ds.setColor(-16776961);
    }

    public void onClick(View widget) {
        if (this.callback != null) {
            this.callback.onClick();
        }
    }
}
