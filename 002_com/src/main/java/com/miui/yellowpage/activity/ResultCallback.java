/*
 * Callback that receives a ShortcutResult through onResult.
 */
package com.miui.yellowpage.activity;

public interface ResultCallback {
    void onResult(ShortcutResult shortcutResult);
}
