/*
 * Text view that shows one menu item's title and enabled state, while checkable flags and icons
 * passed in are dropped. Clicks not handled by a normal listener go to the invoker, and the view
 * plays a click sound when the invoker accepts the item.
 */
package com.miui.internal.v5.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.TextView;

import ixtavex.com.android.internal.view.menu.EntryListSupplier;
import ixtavex.com.android.internal.view.menu.MenuItemImpl;

public class ActionMenuSecondaryItemView extends TextView implements EntryListSupplier {
    private MenuItemImpl itemData;
    private ixtavex.com.android.internal.view.menu.ItemInvoker invoker;

    public ActionMenuSecondaryItemView(Context context) {
        super(context);
    }

    public ActionMenuSecondaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionMenuSecondaryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setItemData(MenuItemImpl itemData, int menuType) {
        this.itemData = itemData;
        // Checked state is never read from the item here.
        setTitle(itemData.getTitle());
        setIcon(itemData.getIcon());
        setEnabled(itemData.isEnabled());
    }

    @Override
    public MenuItemImpl getItemData() {
        return itemData;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Text is reset only when it differs, so binding the same title again leaves the view
        // untouched.
        if (!TextUtils.equals(getText(), title))
            setText(title);
    }

    @Override
    public void setCheckable(boolean checkable) {
    }

    /**
     * Icons are not drawn, even though setItemData passes the item's icon here.
     */
    @Override
    public void setIcon(Drawable icon) {
    }

    @Override
    public boolean prefersCondensedTitle() {
        return false;
    }

    @Override
    public boolean performClick() {
        // Falls back to the invoker only when super.performClick reports that no listener handled
        // the click; the sound plays only if the invoker accepts.
        boolean handled = super.performClick();
        if (!handled) {
            if (invoker != null && invoker.invokeItem(itemData)) {
                playSoundEffect(SoundEffectConstants.CLICK);
                handled = true;
            }
        }
        return handled;
    }

    public void setInvoker(ixtavex.com.android.internal.view.menu.ItemInvoker invoker) {
        this.invoker = invoker;
    }
}
