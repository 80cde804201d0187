/*
 * Shows screen content in its own system window instead of on the host canvas. The FloatingView is
 * added to the WindowManager at init when the element is visible, and it is removed at finish.
 * Visibility changes are posted to the screen handler. The ticker is a ScreenGroup whose callback
 * sends ticks, redraw requests and touches back to this element.
 */
package miui.mihome.app.screenelement.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.view.WindowManager;

import miui.mihome.app.screenelement.Root;
import miui.mihome.app.screenelement.ScreenGroup;

import org.w3c.dom.Element;

public class FloatingWindowElement extends BaseElement {
    private Context context;
    FloatingView floatingView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean viewAttached;

    public FloatingWindowElement(Element ele, Root root) {
        super(ele, root);
        this.context = root.getScreenContext().mContext;
        this.floatingView = new FloatingView(this, this.context);
        this.mWindowManager = (WindowManager) this.context.getSystemService("window");
        // The window is as large as the root, with the root's float size cast to whole pixels.
        this.layoutParams = new WindowManager.LayoutParams((int) root.getWidth(), (int) root.getHeight());
        this.layoutParams.format = 1;
        this.layoutParams.flags = 256;
        // Only created when the base constructor left no ticker.
        if (this.ticker == null) {
            this.ticker = createTicker();
        }
    }

    @Override
    public void init() {
        super.init();
        if (isVisible()) {
            attachView();
        }
    }

    @Override
    public void finish() {
        super.finish();
        removeView();
    }

    // Drawing happens in the floating window, not on the host canvas.
    @Override
    public void draw(Canvas c) {
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        // Posting defers the add or remove to the handler's thread instead of doing it on the
        // caller's.
        getScreenContext().getHandler().post(new WindowVisibilityRunnable(this, visible));
    }

    final void attachView() {
        // viewAttached keeps the view from being added twice, or removed when it is not there.
        if (!this.viewAttached) {
            this.mWindowManager.addView(this.floatingView, this.layoutParams);
            this.viewAttached = true;
        }
    }

    final void removeView() {
        if (this.viewAttached) {
            this.mWindowManager.removeView(this.floatingView);
            this.viewAttached = false;
        }
    }

    @Override
    protected ScreenGroup createTicker() {
        ScreenGroup screenGroup = new ScreenGroup(new WindowElementCallback(this));
        screenGroup.init();
        return screenGroup;
    }
}
