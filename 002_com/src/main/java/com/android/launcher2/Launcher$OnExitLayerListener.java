/*
 * Callback with one method, onExitLayer, that returns a boolean result to its caller.
 */
package com.android.launcher2;

public interface Launcher$OnExitLayerListener
{
    boolean onExitLayer();
}
