/*
 * Runnable that switches off the drawing cache on every workspace cell screen and on its cell
 * layout.
 */
package com.android.launcher2;

class ScreenCacheDisabler implements Runnable {        
    final Workspace workspace;

    ScreenCacheDisabler(Workspace workspace){
        this.workspace=workspace;
    }
    public void run() {
        // The screen count is read on each pass, and null screens are skipped.
        for (int i = 0; i < workspace.getScreenCount(); i++) {
            CellScreen screen = workspace.getCellScreen(i);
            if (screen != null) {
                screen.setDrawingCacheEnabled(false);
                screen.getCellLayout().setDrawingCacheEnabled(false);
            }
        }
    }
}
