/*
 * Holds a view's parent, layout parameters and position together.
 */
package miui.mihome.resourcebrowser.util;

import android.view.ViewGroup;

class ViewState {
    ViewGroup parent;
    ViewGroup.LayoutParams layoutParams;
    int position;
}
