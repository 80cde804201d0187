/*
 * Plain holder that pairs a View with focus and selection flags, whose fields callers set and read
 * directly.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.view.View;

public class ViewHolder {
    public boolean isFocused;
    public boolean isSelected;
    public View view;
}
