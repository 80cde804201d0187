/*
 * Argument-free click callback that CallbackClickableSpan invokes when its span is tapped.
 */
package com.miui.yellowpage.utils;

public interface ClickListener {
    void onClick();
}
