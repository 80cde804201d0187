/*
 * Button that shows one menu item as a title with an icon above it and turns the item's checked
 * flag into the view's selected state. bind copies the item's title, icon, flags and enabled state
 * onto the view and keeps the item, so that a click can pass it to the item click listener.
 */
package normerio.miui.v5.widget.menubar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class IconMenuBarPrimaryItemView extends Button implements MenuItemView {
    private boolean checkable;
    private ItemClickListener itemClickListener;
    private MenuItem2 menuItem;

    public IconMenuBarPrimaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    // normerio.miui.v5.widget.menubar.MenuItemView
    public void bind(MenuItem2 itemData, int position) {
        this.menuItem = itemData;
        // Cleared first because setChecked changes selection only for checkable items, so a reused
        // view would otherwise keep the previous item's selection.
        setSelected(false);
        setTitle(itemData.getTitle());
        setIcon(itemData.getIcon());
        // Must run before setChecked, which reads this flag.
        setCheckable(itemData.isCheckable());
        setChecked(itemData.isChecked());
        setEnabled(itemData.isEnabled());
    }

    @Override
    // normerio.miui.v5.widget.menubar.MenuItemView
    public MenuItem2 getMenuItem() {
        return this.menuItem;
    }

    @Override
    // normerio.miui.v5.widget.menubar.MenuItemView
    public void setTitle(CharSequence title) {
        CharSequence originTitle = getText();
        if (originTitle == null || !originTitle.equals(title)) {
            setText(title);
        }
    }

    @Override
    // normerio.miui.v5.widget.menubar.MenuItemView
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    // normerio.miui.v5.widget.menubar.MenuItemView
    public void setChecked(boolean checked) {
        if (this.checkable) {
            setSelected(checked);
        }
    }

    @Override
    // normerio.miui.v5.widget.menubar.MenuItemView
    public void setIcon(Drawable icon) {
        // Index 1 of the left, top, right, bottom array is the top drawable; a null icon leaves
        // the current one in place.
        Drawable currentcon = getCompoundDrawables()[1];
        if (icon != null && currentcon != icon) {
            setCompoundDrawablesWithIntrinsicBounds((Drawable) null, icon, (Drawable) null, (Drawable) null);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override // android.view.View
    public boolean performClick() {
        // View.performClick returns true when an OnClickListener is attached, so the item listener
        // is asked only when none is set; playSoundEffect(0) plays the standard click sound.
        if (super.performClick()) {
            return true;
        }
        if (this.itemClickListener != null && this.itemClickListener.onItemClick(this.menuItem)) {
            playSoundEffect(0);
            return true;
        }
        return false;
    }
}
