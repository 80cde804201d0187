package normerio.miui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import miui.mihome.widget.PagedScreenView;

/**
 * A pager whose children are its screens (an introduction's pages), with a seek bar: one point a
 * screen, drawn with the seek point drawable, the current screen's point in its selected state.
 * The seek bar sits where setSeekBarPosition puts it (gravity and margins; bottom centre by
 * default) and shows only with two screens or more.
 */
public class ScreenView extends PagedScreenView {
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] NORMAL = {};

    private FrameLayout.LayoutParams mSeekBarParams;
    private Drawable mSeekPoint;

    public ScreenView(Context context) {
        super(context);
    }

    public ScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSeekBarPosition(FrameLayout.LayoutParams params) {
        mSeekBarParams = params;
        invalidate();
    }

    public void setSeekPointResource(int resId) {
        mSeekPoint = getContext().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getScreenCount();
        if (mSeekPoint == null || count < 2) {
            return;
        }
        int w = Math.max(mSeekPoint.getIntrinsicWidth(), 1);
        int h = Math.max(mSeekPoint.getIntrinsicHeight(), 1);
        int gravity = mSeekBarParams != null ? mSeekBarParams.gravity : Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
                ? (mSeekBarParams != null ? mSeekBarParams.topMargin : 0)
                : getHeight() - h - (mSeekBarParams != null ? mSeekBarParams.bottomMargin : 0);
        int left = getScrollX() + (getWidth() - count * w) / 2;
        for (int i = 0; i < count; i++) {
            mSeekPoint.setState(i == getCurrentScreenIndex() ? SELECTED : NORMAL);
            mSeekPoint.setBounds(left + i * w, getScrollY() + top, left + (i + 1) * w, getScrollY() + top + h);
            mSeekPoint.draw(canvas);
        }
    }
}
