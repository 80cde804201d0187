/*
 * An Android view that lets an OverlayElement draw itself and see touches: each draw renders the
 * owner and then reports the frame to its frame timer, and each touch goes to that timer before
 * the default handling.
 */
package miui.mihome.app.screenelement.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

class ScreenElementView extends View {
    final OverlayElement owner;

    public ScreenElementView(OverlayElement owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.owner.render(canvas);
        this.owner.frameTimer.onFrameDrawn();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.owner.frameTimer.handleTouch(event);
        return super.onTouchEvent(event);
    }
}
