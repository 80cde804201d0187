/*
 * Renderer listener for a floating window's ticker: ticks go to the window's doTick and touches go
 * to its onTouch.
 */
package miui.mihome.app.screenelement.elements;

import android.view.MotionEvent;

import miui.mihome.app.screenelement.RendererListener;

class WindowElementCallback extends RendererListener {
    final FloatingWindowElement window;

    WindowElementCallback(FloatingWindowElement floatingWindowElement) {
        this.window = floatingWindowElement;
    }

    @Override
    public void tick(long currentTime) {
        this.window.doTick(currentTime);
    }

    @Override
    public void requestRedraw() {
        // postInvalidate queues the redraw on the view's thread, so requests may come from any
        // thread.
        this.window.floatingView.postInvalidate();
    }

    @Override
    public void dispatchTouchEvent(MotionEvent me) {
        this.window.onTouch(me);
    }
}
