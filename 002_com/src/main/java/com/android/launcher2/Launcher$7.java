/*
 * Animation listener that, when the animation ends, shows a one-time editing-mode guide popup over
 * the widget thumbnail view and then turns the preference flag off so later animations skip it.
 */
package com.android.launcher2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.animation.Animation;

import normerio.miui.widget.GuidePopupWindow;

class Launcher$7 implements Animation.AnimationListener
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$7(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    public void onAnimationEnd(final Animation animation) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.this$0);
        // The flag defaults to true, so with no stored value, as on first use, the guide is shown.
        if (defaultSharedPreferences.getBoolean("pref_key_guide_tips_editing_mode", true)) {
            this.this$0.mEditingGuideWindow = new GuidePopupWindow(this.this$0);
            this.this$0.mEditingGuideWindow.setGuideText(this.this$0.getString(2131494085));
            this.this$0.mEditingGuideWindow.setArrowMode(1);
            this.this$0.mEditingGuideWindow.setOutsideTouchable(true);
            // The popup is built anew each time and stored on the launcher, with an arrow mode of
            // 1 and outside touches allowed.
            this.this$0.mEditingGuideWindow.show(this.this$0.mWidgetThumbnailView, 0, 0, true);
            final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putBoolean("pref_key_guide_tips_editing_mode", false);
            // commit() writes synchronously, so the flag is stored before this callback returns.
            edit.commit();
        }
    }
    
    public void onAnimationRepeat(final Animation animation) {
    }
    
    public void onAnimationStart(final Animation animation) {
    }
}
