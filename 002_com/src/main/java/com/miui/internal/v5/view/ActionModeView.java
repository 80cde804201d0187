/*
 * Calls a view offers to set up, animate and close an action mode.
 */
package com.miui.internal.v5.view;

import android.view.ActionMode;

public interface ActionModeView {
    void initForMode(ActionMode mode);

    void animateToVisibility(int visibility);

    void closeMode();
}
