package normerio.miui.widget;

import android.content.Context;
import android.view.View;

/** The drop-down popup under the library's name: the same as miui.widget.DropDownPopupWindow. */
public class DropDownPopupWindow extends miui.widget.DropDownPopupWindow {
    public DropDownPopupWindow(Context context, View contentView) {
        super(context, contentView);
    }
}
