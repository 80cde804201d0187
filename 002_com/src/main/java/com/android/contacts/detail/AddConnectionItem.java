/*
 * Represents the fixed "add connection" row of the contact detail list. Its icon and text are
 * resolved once, when the item is built, and a click on the row goes to the listener given by its
 * creator.
 */
package com.android.contacts.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.miui.selterix.R;

/**
 * Item for the "Add connection" button; holds its label, icon and click listener.
 */
class AddConnectionItem extends DetailItem {
    private final Drawable mIcon;
    private final CharSequence mLabel;
    private final OnClickListener mOnClickListener;

    AddConnectionItem(Context context, OnClickListener onClickListener) {
        // View type 2 sets this row apart from contact data rows, which use type 0. Unlike the
        // base default, this item is always enabled.
        super(2);
        this.mIcon = context.getResources().getDrawable(R.drawable.ic_menu_add_field_holo_light);
        this.mLabel = context.getString(R.string.add_connection_button);
        this.mOnClickListener = onClickListener;
        this.enabled = true;
    }

    @Override
    public void performAction(View view, DetailActionCallback listener) {
        // A null listener makes the click a no-op, and the activity callback is never used.
        if (this.mOnClickListener != null) {
            this.mOnClickListener.onClick(view);
        }
    }

    public Drawable getIcon() {
        return this.mIcon;
    }

    public CharSequence getLabel() {
        return this.mLabel;
    }
}
