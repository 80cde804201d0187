/*
 * Finishes a collapse animation. It resets the vertical offset of every view in the list, removes
 * the collapsed view from its parent, and refreshes the parent's item backgrounds.
 */
package com.android.contacts.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.ContactsUtils;

import java.util.List;

class ViewRemovalListener extends AnimatorListenerAdapter {
    final CollapseAnimationHelper host;
    final List views;
    final View view;

    ViewRemovalListener(CollapseAnimationHelper host, List views, View view) {
        this.host = host;
        this.views = views;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (int i = 0; i < this.views.size(); i++) {
            ((View) this.views.get(i)).setTranslationY(0.0f);
        }
        ViewGroup parent = (ViewGroup) this.view.getParent();
        // A view that is already detached has no parent, so both the removal and the background
        // refresh are skipped.
        if (parent != null) {
            parent.removeView(this.view);
            ContactsUtils.setGroupItemBackgrounds(parent);
        }
    }
}
