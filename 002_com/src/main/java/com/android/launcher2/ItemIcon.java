package com.android.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;

/**
 * An item on the workspace, in the hot seats or in a folder: its icon (R.id.icon_icon) over its
 * title (R.id.icon_title), with a message badge (an unread count) and a dot for newly installed
 * apps drawn over the icon. A vertical slide across it is reported to its listener.
 */
public class ItemIcon extends FrameLayout implements AnimatableView {
    /** Told when the user slides vertically across an icon. */
    public interface OnSlideVerticallyListener {
        void onSlideVertically(ItemIcon itemIcon);
    }

    protected ImageView mIcon;
    protected TextView titleView;
    /** The part of the icon that takes drops and touches inside a cell. */
    protected View hitArea;
    private String mMessage;
    private boolean mNewIndicator;
    private boolean mDrawTitle = true;
    private boolean mDrawIcon = true;
    private boolean mDragEnabled = true;
    private boolean mEditable;
    private OnViewClickListener mItemInfo;
    private OnSlideVerticallyListener mSlideListener;
    private float mDownX;
    private float mDownY;
    private boolean mSlideReported;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBadgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mBadgePaint.setColor(Color.RED);
        mBadgeTextPaint.setColor(Color.WHITE);
        mBadgeTextPaint.setTextAlign(Paint.Align.CENTER);
        mBadgeTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = (ImageView) findViewById(R.id.icon_icon);
        titleView = (TextView) findViewById(R.id.icon_title);
        hitArea = mIcon != null ? mIcon : this;
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public void setIconDrawable(Drawable icon, Bitmap bitmap) {
        if (icon == null && bitmap != null) {
            icon = new BitmapDrawable(getResources(), bitmap);
        }
        mIcon.setImageDrawable(icon);
    }

    public void clearIcon() {
        mIcon.setImageDrawable(null);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleAlpha(float alpha) {
        titleView.setAlpha(alpha);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTopPadding(int padding) {
        titleView.setPadding(titleView.getPaddingLeft(), padding, titleView.getPaddingRight(),
                titleView.getPaddingBottom());
    }

    /** The badge over the icon; null or empty removes it. */
    public void setMessage(String message) {
        mMessage = TextUtils.isEmpty(message) ? null : message;
        invalidate();
    }

    public void setNewIndicator(boolean show) {
        mNewIndicator = show;
        invalidate();
    }

    /** Icon and title fade together, as when a folder opens or closes. */
    public void setFadeProgress(float progress) {
        if (mIcon != null) {
            mIcon.setAlpha(progress);
        }
        if (titleView != null) {
            titleView.setAlpha(progress);
        }
    }

    /** Whether the title is drawn. */
    public boolean getFlagA() {
        return mDrawTitle;
    }

    public void setFlagA(boolean drawTitle) {
        mDrawTitle = drawTitle;
    }

    /** Whether the icon is drawn. */
    public boolean getFlagB() {
        return mDrawIcon;
    }

    public void setFlagB(boolean drawIcon) {
        mDrawIcon = drawIcon;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** An icon that is not editable takes no long press, so it can't be moved or removed. */
    public void setEditable(boolean editable) {
        mEditable = editable;
        setLongClickable(editable);
    }

    public boolean isEditable() {
        return mEditable;
    }

    /** Whether the point (x, y) of the parent falls in this view's place, w x h from its top left. */
    public boolean containsPoint(int x, int y, int w, int h) {
        return x >= getLeft() && x < getLeft() + w && y >= getTop() && y < getTop() + h;
    }

    /** Whether the icon slides to its new place when it is moved: while it is shown. */
    public boolean isAnimating() {
        return isShown();
    }

    /** Told once the icon has slid to its new place. */
    public OnViewClickListener getItemInfo() {
        return mItemInfo;
    }

    public void setItemInfo(OnViewClickListener itemInfo) {
        mItemInfo = itemInfo;
    }

    /** A locked icon can't be dragged and takes no drops. */
    public boolean isLocked() {
        return !mDragEnabled;
    }

    public void setOnSlideVerticallyListener(OnSlideVerticallyListener listener) {
        mSlideListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSlideReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A slide is a move of more than the icon's height, mostly vertical.
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!mSlideReported && mSlideListener != null && dy > Math.max(slop, getHeight() / 2) && dy > 2 * dx) {
                    mSlideReported = true;
                    cancelLongPress();
                    mSlideListener.onSlideVertically(this);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if ((child == titleView && !mDrawTitle) || (child == mIcon && !mDrawIcon)) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mIcon == null || !mDrawIcon) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float right = mIcon.getRight();
        float top = mIcon.getTop();
        if (mMessage != null) {
            float radius = Math.max(9 * density, mBadgeTextPaint.measureText(mMessage) / 2 + 4 * density);
            canvas.drawCircle(right - radius / 2, top + radius / 2, radius, mBadgePaint);
            canvas.drawText(mMessage, right - radius / 2, top + radius / 2 - (mBadgeTextPaint.ascent()
                    + mBadgeTextPaint.descent()) / 2, mBadgeTextPaint);
        } else if (mNewIndicator) {
            canvas.drawCircle(right - 4 * density, top + 4 * density, 4 * density, mBadgePaint);
        }
    }
}
