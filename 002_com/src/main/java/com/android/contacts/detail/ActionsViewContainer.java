/*
 * A LinearLayout that supplies its own context-menu info, built from a list position, so a menu
 * opened on it can tell which row it belongs to. Until setPosition is called, getContextMenuInfo
 * returns null.
 */
package com.android.contacts.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.LinearLayout;

public class ActionsViewContainer extends LinearLayout {
    private ContextMenu.ContextMenuInfo mContextMenuInfo;

    public ActionsViewContainer(Context context) {
        super(context);
    }

    public ActionsViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionsViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPosition(int position) {
        // The id is passed as -1, so menu handlers can rely only on the view and the position.
        this.mContextMenuInfo = new AdapterView.AdapterContextMenuInfo(this, position, -1);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return this.mContextMenuInfo;
    }
}
