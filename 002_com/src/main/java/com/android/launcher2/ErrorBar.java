/*
 * Text bar that shows a message resource with a fade-in and posts hideRunnable after the
 * configured error duration. mShowing and wasDismissed record its state for callers. hideMessage
 * either starts a fade-out or hides at once and, outside editing, restores the status bar from the
 * user preference. setLauncher must be called before hideMessage, which uses the launcher without
 * a null check.
 */
package com.android.launcher2;

import com.miui.home.prefs.UserPreferenceManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

public class ErrorBar extends TextView {
    Launcher launcher;
    boolean mShowing = false;
    private Runnable hideRunnable;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    boolean wasDismissed = false;

    public ErrorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hideRunnable = new ErrorBarShowRunnable(this);
        this.fadeInAnimation = AnimationUtils.loadAnimation(getContext(), 17432576);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), 17432577);
        this.fadeOutAnimation.setAnimationListener(new ErrorBarHideListener(this));
    }

    void showError(int resId) {
        showMessage(resId, false);
    }

    private void showMessage(int resId, boolean actionable) {
        mShowing = true;
        setText(resId);
        setVisibility(View.VISIBLE);
        startAnimation(fadeInAnimation);
        // Removing the pending runnable before posting restarts the delay when messages repeat,
        // instead of stacking several runnables.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, getContext().getResources().getInteger(R.integer.error_notification_duration));
    }

    public void hide() {
        hideMessage(false);
    }

    /**
     * Does nothing unless mShowing is set. The instant path hides the view but leaves mShowing
     * true, so a later non-instant call still runs its branch.
     */
    void hideMessage(boolean instant) {
        if (mShowing) {
            setVisibility(View.INVISIBLE);
            if (instant) {
                wasDismissed = false;
                startAnimation(fadeOutAnimation);
                // After an instant hide during folder editing, the editing view is refreshed.
                if (launcher.isFolderEditing()) {
                    launcher.refreshFolderEditing();
                }
            } else {
                // The non-instant path marks the message as user-dismissed and cancels the pending
                // runnable.
                mShowing = false;
                wasDismissed = true;
                removeCallbacks(hideRunnable);
                // Fullscreen is restored only in launcher state 7 (not editing), as the user set it.
                if(launcher.getEditingState() == Launcher.DEFINE_EDITING_STATE_DISABLED) {
                    launcher.showStatusBar(!UserPreferenceManager.isHideStatusbarEnabled(launcher));
                }
            }
        }
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public boolean wasDismissed() {
        return wasDismissed;
    }

    @Override
    public void setBackground(Drawable bg) {
        // setBackground exists only from Jelly Bean, so older versions fall back to
        // setBackgroundDrawable.
        if (DeviceUtils.hasJellyBean()) {
            super.setBackground(bg);
        } else {
            setBackgroundDrawable(bg);
        }
    }
}
