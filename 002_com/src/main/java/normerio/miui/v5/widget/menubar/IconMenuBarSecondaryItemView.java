/*
 * TextView that shows one menu item as text and tracks no checked state. bind records the item and
 * copies its title and enabled flag. A click goes to the view's OnClickListener first and
 * otherwise to the item click listener with the stored item.
 */
package normerio.miui.v5.widget.menubar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconMenuBarSecondaryItemView extends TextView implements MenuItemView {
    private ItemClickListener itemClickListener;
    private MenuItem2 menuItem;

    public IconMenuBarSecondaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override // normerio.miui.v5.widget.menubar.MenuItemView
    public void bind(MenuItem2 itemData, int position) {
        this.menuItem = itemData;
        setTitle(itemData.getTitle());
        setIcon(itemData.getIcon());
        setEnabled(itemData.isEnabled());
    }

    @Override // normerio.miui.v5.widget.menubar.MenuItemView
    public MenuItem2 getMenuItem() {
        return this.menuItem;
    }

    @Override // normerio.miui.v5.widget.menubar.MenuItemView
    public void setTitle(CharSequence title) {
        CharSequence originTitle = getText();
        // Skips setText when the text already equals the title, so rebinding the same item leaves
        // the text untouched.
        if (originTitle == null || !originTitle.equals(title)) {
            setText(title);
        }
    }

    @Override // normerio.miui.v5.widget.menubar.MenuItemView
    public void setIcon(Drawable icon) {
    }

    @Override // normerio.miui.v5.widget.menubar.MenuItemView
    public void setCheckable(boolean checkable) {
    }

    @Override // normerio.miui.v5.widget.menubar.MenuItemView
    public void setChecked(boolean checked) {
    }

    @Override // android.view.View
    public boolean performClick() {
        // performClick returns true for an attached OnClickListener, and then the item listener is
        // skipped; a handled item click plays the standard click sound.
        if (super.performClick()) {
            return true;
        }
        if (this.itemClickListener != null && this.itemClickListener.onItemClick(this.menuItem)) {
            playSoundEffect(0);
            return true;
        }
        return false;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
