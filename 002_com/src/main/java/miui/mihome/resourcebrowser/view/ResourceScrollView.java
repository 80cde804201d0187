/*
 * Scroll view whose touch interception can be switched off and which ignores focus requests for a
 * ListView. Nothing here turns interception back on after disableInterceptTouch, so from then on
 * every touch stream goes to the children.
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ResourceScrollView extends ScrollView {
    private boolean interceptDisabled;

    public ResourceScrollView(Context context) {
        super(context);
    }

    public ResourceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResourceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void disableInterceptTouch() {
        this.interceptDisabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.interceptDisabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Skipping the super call when a ListView takes focus keeps the scroll position from
        // jumping to it.
        if (!(focused instanceof ListView)) {
            super.requestChildFocus(child, focused);
        }
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }
}
