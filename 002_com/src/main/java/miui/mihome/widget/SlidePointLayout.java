/*
 * Draws a nine-patch indicator over a bottom-anchored background strip and lets a pager shift the
 * whole view sideways without a relayout. Only when the decoded bitmap has a nine-patch chunk does
 * the constructor build the NinePatch, add the strip and copy its padding; otherwise nothing is
 * drawn or added. setPosition sets the horizontal extent, setFrame the vertical one, and
 * dispatchDraw paints it.
 */
package miui.mihome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.xiaomi.common.library.utils.DeviceUtils;

public class SlidePointLayout extends FrameLayout implements Offsettable {
    private NinePatch mSlidePoint;
    private Bitmap mSlidePointBmp;
    private Rect mPos;
    private Rect mPadding;
    final PagedScreenView owner;

    public SlidePointLayout(PagedScreenView owner, Context context, int ninePatch, int resId) {
        super(context);
        this.mPos = new Rect();
        this.mPadding = new Rect();

        this.owner = owner;

        mSlidePointBmp = BitmapFactory.decodeResource(getResources(), ninePatch);
        if (mSlidePointBmp != null) {
            byte[] chunk = mSlidePointBmp.getNinePatchChunk();
            if (chunk != null) {
                mSlidePoint = new NinePatch(mSlidePointBmp, chunk, null);

                FrameLayout container = new FrameLayout(mContext);
                container.setBackgroundResource(resId);
                // Full width, wrap height, gravity 80 (Gravity.BOTTOM), so the strip sits on the
                // bottom edge.
                addView(container, new FrameLayout.LayoutParams(-1, -2, 80));
                // Read right after setting the background, so these are the background drawable's
                // padding; they inset the indicator inside the strip.
                mPadding.left = container.getPaddingLeft();
                mPadding.top = container.getPaddingTop();
                mPadding.right = container.getPaddingRight();
                mPadding.bottom = container.getPaddingBottom();
                // Provisional vertical bounds; setFrame replaces them once the height is known.
                mPos.top = mPadding.top;
                mPos.bottom = mPos.top + mSlidePointBmp.getHeight();
            }
        }
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        if (mSlidePointBmp == null) {
            return super.getSuggestedMinimumHeight();
        }
        // Keeps the view at least as tall as the indicator bitmap.
        return Math.max(mSlidePointBmp.getHeight(), super.getSuggestedMinimumHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, so the indicator is painted over the strip.
        super.dispatchDraw(canvas);
        if (mSlidePoint != null) {
            mSlidePoint.draw(canvas, mPos);
        }
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean result = super.setFrame(left, top, right, bottom);
        if (mSlidePoint != null) {
            // Pins the indicator to the bottom padding edge: height 100, bottom padding 6 and a
            // 4-pixel nine-patch give bottom 94, top 90.
            mPos.bottom = (bottom - top) - mPadding.bottom;
            mPos.top = mPos.bottom - mSlidePoint.getHeight();
        }
        return result;
    }

    public void setPosition(int left, int top) {
        mPos.left = mPadding.left + left;
        mPos.right = mPadding.left + top;
    }

    public int getSlideWidth() {
        // Inner width of the strip, valid only after measure: 480 - 10 - 10 = 460.
        return getMeasuredWidth() - mPadding.left - mPadding.right;
    }

    @Override
    public boolean fastOffset(int x) {
        // Shifts mRight by the same delta as mLeft, keeping the width: left 0, right 480 and x =
        // -120 give right 360. Returns false when already at x.
        if (this.mLeft == x) {
            return false;
        }

        mRight = (mRight + x) - this.mLeft;
        this.mLeft = x;
        return true;
    }

    @Override
    public void setAlpha(float alpha) {
        // Alpha is ignored entirely when DeviceUtils reports it unsupported.
        if (DeviceUtils.isAlphaSupported()) {
            super.setAlpha(alpha);
        }
    }
}
