/*
 * Button that shows one menu item as text with its icon drawn above, mirroring the item's title,
 * icon, enabled and checked state. setItemData copies that state in. A click that no ordinary
 * listener handles is passed to the invoker, and the button plays a click sound when the invoker
 * accepts it.
 */
package com.miui.internal.v5.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.Button;

import ixtavex.com.android.internal.view.menu.MenuItemImpl;

public class ActionMenuPrimaryItemButton extends Button implements InvokableItemView {
    private MenuItemImpl itemData;
    private ixtavex.com.android.internal.view.menu.ItemInvoker invoker;
    private boolean checkable;

    public ActionMenuPrimaryItemButton(Context context) {
        this(context, null, 0);
    }

    public ActionMenuPrimaryItemButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionMenuPrimaryItemButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setItemData(MenuItemImpl itemData, int menuType) {
        this.itemData = itemData;
        // Clears any selection left from earlier item data, since setChecked below changes it only
        // for checkable items.
        setSelected(false);
        setTitle(itemData.getTitle());
        setIcon(itemData.getIcon());
        // Checkable must be set before setChecked, which reads it.
        setCheckable(itemData.isCheckable());
        setChecked(itemData.isChecked());
        setEnabled(itemData.isEnabled());
    }

    @Override
    public MenuItemImpl getItemData() {
        return itemData;
    }

    @Override
    public void setTitle(CharSequence title) {
        setText(title);
    }

    @Override
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Checked state is shown as the selected state, and only for checkable items; otherwise the
     * call changes nothing.
     */
    public void setChecked(boolean checked) {
        if (checkable)
            setSelected(checked);
    }

    @Override
    public void setIcon(Drawable icon) {
        // Index 1 is the top compound drawable; the same icon is not bound again.
        if (getCompoundDrawables()[1] != icon) {
            if (icon != null) {
                // Bounds are shifted down one pixel, so a 48 by 48 icon gets bounds from (0,1) to
                // (48,49).
                icon.setBounds(0, 1,
                        icon.getIntrinsicWidth(), icon.getIntrinsicHeight() + 1);
                setCompoundDrawables(null, icon, null, null);
            }
        }
    }

    @Override
    public boolean prefersCondensedTitle() {
        return false;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // The invoker is asked only if no click listener handled the click.
        if (!handled) {
            if (invoker != null && invoker.invokeItem(itemData)) {
                playSoundEffect(SoundEffectConstants.CLICK);
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void setInvoker(ixtavex.com.android.internal.view.menu.ItemInvoker invoker) {
        this.invoker = invoker;
    }
}
