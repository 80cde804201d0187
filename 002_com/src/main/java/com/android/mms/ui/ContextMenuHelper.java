/*
 * Builds a context menu shown as a dialog, where each item is tied to a Runnable. MenuItemCallback
 * gets this helper so it can look up the chosen item's action.
 */
package com.android.mms.ui;

import android.content.Context;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.ArrayList;

public class ContextMenuHelper {
    /**
     * Holds the actions in the order added; an item's menu id is its index here.
     */
    final ArrayList<Runnable> actions = new ArrayList<>();
    private final Context mContext;
    ContextMenuBuilder menuBuilder;

    public ContextMenuHelper(Context context) {
        this.mContext = context;
        this.menuBuilder = new ContextMenuBuilder(this.mContext);
        this.menuBuilder.setCallback(new MenuItemCallback(this));
    }

    public void addItem(String str, Runnable runnable) {
        // The id is the list size before the add, so the third item gets id 2 and its runnable
        // lands at index 2.
        this.menuBuilder.add(0, this.actions.size(), 0, str);
        this.actions.add(runnable);
    }

    public void addItem(int i, Runnable runnable) {
        addItem(this.mContext.getString(i), runnable);
    }

    public void show() {
        this.menuBuilder.showDialog(null, null);
    }
}
