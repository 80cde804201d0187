/*
 * Declares a title bar with primary, secondary and tertiary texts, home, shortcut and logo icons,
 * a separator and a custom view slot, plus destroy to take it off screen. The type constants
 * select the layout in TitleBars.inflate, and the visibility methods take View visibility
 * constants.
 */
package normerio.miui.v5.app;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public interface TitleBar {

    /**
     * TitleBars.inflate does not accept this and throws IllegalArgumentException for it.
     */
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LARGE = 1;
    public static final int TYPE_MEDIUM = 2;

    /**
     * These equal the view ids of the custom view container, home icon and shortcut icon, so a
     * click on one reaches the activity as a menu item with that id.
     */
    public static final int ACTION_CUSTOM = android.R.id.custom;
    public static final int ACTION_HOME = android.R.id.home;
    public static final int ACTION_SHORTCUT = android.R.id.toggle;

    public int getType();

    public View getView();

    public CharSequence getPrimaryText();

    public CharSequence getSecondaryText();

    public void setPrimaryText(CharSequence text);

    public void setPrimaryText(int resid);

    public void setPrimaryTextVisibility(int visibility);

    public void setSecondaryText(CharSequence text);

    public void setSecondaryText(int resid);

    public void setSecondaryTextVisibility(int visible);

    public void setHomeIcon(Drawable icon);

    public void setHomeIcon(int resid);

    public void setHomeIconVisibility(int visibility);

    public void setShortcutIcon(Drawable icon);

    public void setShortcutIcon(int resid);

    public void setShortcutIconVisibility(int visibility);

    public void setLogoIcon(Drawable icon);

    public void setLogoIcon(int resid);

    public void setLogoIconVisibility(int visibility);

    public void setSeparator(Drawable icon);

    public void setSeparator(int resid);

    public View setCustomView(int resId);

    public View setCustomView(View view, ViewGroup.LayoutParams params);

    public void setCustomViewVisibility(int visibility);

    public CharSequence getTertiaryText();

    public void setTertiaryText(CharSequence text);

    public void setTertiaryText(int resid);

    public void setTertiaryTextTextVisibility(int visibility);

    public void destroy();

}
