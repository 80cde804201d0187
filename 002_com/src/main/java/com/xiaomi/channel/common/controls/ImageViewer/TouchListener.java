package com.xiaomi.channel.common.controls.ImageViewer;

/**
 * Told by ImageNavigatorView when a touch goes down on it; true consumes the touch.
 */
public interface TouchListener {
    boolean onTouchDown();
}
