package com.android.launcher2.gadget;

import android.os.Bundle;

/**
 * A view that lives on the home screen as an item (a GadgetInfo is its tag). The launcher passes
 * it its own life cycle and the editing mode.
 */
public interface Gadget {
    /** Put on the screen by the user (not when loaded). */
    void onAdded();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /** Removed from the screen by the user. */
    void onDeleted();

    void onBackPressed();

    void onEditNormal();

    void onEditDisable();

    /** The result of its configuration activity. */
    void updateConfig(Bundle config);
}
