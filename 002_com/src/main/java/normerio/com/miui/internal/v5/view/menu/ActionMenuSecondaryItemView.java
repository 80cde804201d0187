/*
 * Shows one menu item as a text row, for example in the overflow list. initialize copies only the
 * title and enabled state; the checkable flag and icon are ignored. A click first goes to any
 * OnClickListener; if none handles it, the ItemInvoker runs the item and a click sound plays.
 */
package normerio.com.miui.internal.v5.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.TextView;

import ixtavex.com.android.internal.view.menu.ItemInvoker;
import ixtavex.com.android.internal.view.menu.ItemView;
import ixtavex.com.android.internal.view.menu.MenuItemImpl;

public class ActionMenuSecondaryItemView extends TextView implements ItemView {
    private MenuItemImpl menuItem;
    private ItemInvoker itemInvoker;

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
    public void initialize(MenuItemImpl itemData, int menuType) {
        menuItem = itemData;
        setTitle(itemData.getTitle());
        setIcon(itemData.getIcon());
        setEnabled(itemData.isEnabled());
    }

    @Override
    public MenuItemImpl getItemData() {
        return menuItem;
    }

    @Override
    public void setTitle(CharSequence title) {
        // TextUtils.equals treats two nulls as equal, and skipping an identical title avoids a
        // redundant setText.
        if (!TextUtils.equals(getText(), title)) {
            setText(title);
        }
    }

    @Override
    public void setCheckable(boolean value) {
    }

    @Override
    public void setIcon(Drawable drawable) {
    }

    @Override
    public boolean prefersCondensedTitle() {
        return false;
    }

    @Override
    public boolean performClick() {
        // Falls back to the invoker only when no OnClickListener handled the click.
        if (!super.performClick()) {
            if (itemInvoker == null || !itemInvoker.invokeItem(menuItem)) {
                return false;
            }
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return true;
    }

    public void setItemInvoker(ItemInvoker invoker) {
        itemInvoker = invoker;
    }
}
