package normerio.miui.widget;

import android.content.Context;

/** The hint bubble under the library's name: the same as miui.widget.GuidePopupWindow. */
public class GuidePopupWindow extends miui.widget.GuidePopupWindow {
    public GuidePopupWindow(Context context) {
        super(context);
    }
}
