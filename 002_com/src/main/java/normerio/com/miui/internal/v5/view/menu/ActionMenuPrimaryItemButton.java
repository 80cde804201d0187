/*
 * Shows one menu item as a primary action button. initialize copies the item's title, icon,
 * checkable flag, checked state and enabled state onto the button. The icon is drawn above the
 * text, and "checked" is shown as the view's selected state. A click first goes to any
 * OnClickListener; if none handles it, the ItemInvoker given to setItemInvoker runs the item and a
 * click sound plays.
 */
package normerio.com.miui.internal.v5.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.Button;

import ixtavex.com.android.internal.view.menu.ItemInvoker;
import ixtavex.com.android.internal.view.menu.MenuItemImpl;

public class ActionMenuPrimaryItemButton extends Button implements MenuItemView {
    private MenuItemImpl menuItem;
    private ItemInvoker itemInvoker;
    private boolean checkable;

    public ActionMenuPrimaryItemButton(Context context) {
        this(context, null);
    }

    public ActionMenuPrimaryItemButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionMenuPrimaryItemButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(MenuItemImpl itemData, int menuType) {
        menuItem = itemData;
        // Clears any selection left from a previous item, because setChecked below only changes
        // selection when the new item is checkable.
        setSelected(false);

        setTitle(itemData.getTitle());
        setIcon(itemData.getIcon());
        // Must come before setChecked, which reads the checkable flag this sets.
        setCheckable(itemData.isCheckable());
        setChecked(itemData.isChecked());
        setEnabled(itemData.isEnabled());
    }

    @Override
    public MenuItemImpl getItemData() {
        return menuItem;
    }

    @Override
    public void setTitle(CharSequence title) {
        setText(title);
    }

    @Override
    public void setCheckable(boolean value) {
        checkable = value;
    }

    /**
     * Checked state maps to the selected state, and only for checkable items; for others the call
     * does nothing.
     */
    public void setChecked(boolean value) {
        if (checkable) {
            setSelected(value);
        }
    }

    @Override
    public void setIcon(Drawable drawable) {
        // Skips null and the drawable already shown on top, so re-initializing with the same icon
        // does no extra work.
        if (getCompoundDrawables()[1] != drawable && drawable != null) {
            // Bounds start one pixel down, so a 48x48 icon covers y 1 to 49.
            drawable.setBounds(0, 1, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 1);
            setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public boolean prefersCondensedTitle() {
        return false;
    }

    @Override
    public boolean performClick() {
        // View.performClick returns true when an OnClickListener ran; only otherwise is the
        // invoker tried.
        if (!super.performClick()) {
            // Without an invoker, or when it declines the item, the click counts as unhandled.
            if (itemInvoker == null || !itemInvoker.invokeItem(menuItem)) {
                return false;
            }
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return true;
    }

    @Override
    public void setItemInvoker(ItemInvoker invoker) {
        itemInvoker = invoker;
    }
}
