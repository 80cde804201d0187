/*
 * Deferred task that shows a guide popup anchored to the guide-down view, but only if the launcher
 * is still in normal editing when it runs, and then records in preferences that the guide was
 * shown.
 */
package com.android.launcher2;

import android.content.SharedPreferences;

import ming.util.VersionManager;

class Launcher$11 implements Runnable
{
    /**
     * All offsets are fixed when the task is built; the plain X/Y pair serves newer platforms and
     * the 2_3 pair serves older ones.
     */
    final /* synthetic */ float val$offsetX;
    final /* synthetic */ float val$offsetX2_3;
    final /* synthetic */ float val$offsetY;
    final /* synthetic */ float val$offsetY2_3;
    final /* synthetic */ SharedPreferences val$prefs;
    final /* synthetic */ Launcher this$0;
    
    Launcher$11(final Launcher this$0, final float val$offsetX, final float val$offsetY, final float val$offsetX2_3, final float val$offsetY2_3, final SharedPreferences val$prefs) {
        this.this$0 = this$0;
        this.val$offsetX = val$offsetX;
        this.val$offsetY = val$offsetY;
        this.val$offsetX2_3 = val$offsetX2_3;
        this.val$offsetY2_3 = val$offsetY2_3;
        this.val$prefs = val$prefs;
    }
    
    @Override
    public void run() {
        if (this.this$0.isInNormalEditing()) {
            // Newer platforms negate both offsets, older ones negate only Y; the int casts
            // truncate toward zero, so -12.7 becomes -12.
            if (VersionManager.isLaterThanHoneycombMR2()) {
                this.this$0.mMultiGuideDown.show(this.this$0.mGuideDownView, (int)(-this.val$offsetX), (int)(-this.val$offsetY), true);
            }
            else {
                this.this$0.mMultiGuideDown.show(this.this$0.mGuideDownView, (int)this.val$offsetX2_3, (int)(-this.val$offsetY2_3), true);
            }
            // The flag is written only after the popup shows, so if editing ended before the task
            // ran the flag stays unset; apply() writes in the background.
            this.val$prefs.edit().putBoolean("pref_multi_model_is_show_user_guide", true).apply();
        }
    }
}
