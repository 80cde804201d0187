package com.miui.internal.v5.tab;

/** The action bar that hosts the V5 tabs, as the screens that hide it at once see it. */
public interface ActionBarHost {
    /** With false, show() and hide() take effect without animation. */
    void setShowHideAnimationEnabled(boolean enabled);
}
