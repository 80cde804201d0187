/*
 * Full-screen quick-switch panel placed over the launcher's drag layer. It lays the switch items
 * out in columns, sends their clicks to a QuickSwitchController, and refreshes their state when
 * the controller reports a change. show() adds the panel and starts scale and fade animations,
 * while onClose() plays them in reverse, or removes the panel at once on devices without animation
 * support. The static showing and closing flags are shared by every instance, so only one panel
 * opens or closes at a time, and isShowing() reports that shared state.
 */
package com.android.launcher2.gadget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.launcher2.AnimationStateTracker;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.android.launcher2.AppUtils;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;
import com.xiaomi.common.library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickSwitchDetail extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, DetailActionListener {
    private float baseScale;
    Rect detailRect;
    LinearLayout detailView;
    LinearLayout detailContainer;
    private Drawable mBackground;
    private ValueAnimator scaleAnimator;
    /**
     * Number of items per column, not the number of columns. populateGrid puts item i in column i
     * / 4.
     */
    private final int columnCount;
    private float pivotX;
    private float pivotY;
    float scaleFactor;
    /**
     * Reused two-element x/y buffer for computeBounds, so no array is allocated per call.
     */
    private float[] locationBuf;
    private ValueAnimator alphaAnimator;
    private Rect mContentRect;

    QuickSwitchController controller;
    QuickSwitch viewFactory;
    static boolean showing = false;
    static boolean closing = false;
    Launcher launcher;
    AnimationStateTracker showState;
    AnimationStateTracker hideState;
    LinearLayout[] columns;
    ArrayList<Integer> shortcutIds;
    List<View> itemViews;

    public QuickSwitchDetail(Context c, AttributeSet attrs) {
        super(c, attrs);
        showState = new AnimationStateTracker();
        hideState = new AnimationStateTracker();
        columns = new LinearLayout[3];
        columnCount = 4;
        itemViews = new ArrayList<View>();
        detailRect = new Rect();
        mContentRect = new Rect();
        locationBuf = new float[2];
        baseScale = 1.0F;
        alphaAnimator = new ValueAnimator();
    }

    public void setViewFactory(QuickSwitch factory) {
        viewFactory = factory;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        launcher = LauncherApplication.getLauncher(getContext());
        shortcutIds = QuickSwitchController.loadSwitchIds(getContext());
        controller = new QuickSwitchController(getContext());
        controller.setListener(this);
        showState.setReversible(false);
        hideState.setReversible(false);
        // Replaces any factory already given to setViewFactory, because onFinishInflate runs after
        // inflation.
        viewFactory = new QuickSwitch(launcher);
        detailView = (LinearLayout) findViewById(R.id.quick_switch_detail);
        detailContainer = (LinearLayout) findViewById(R.id.detail_Container);
        initAnimation();

        // The background is a blurred launcher screenshot when animations are supported. Otherwise
        // it is plain black with alpha 230 of 255, about 90% opaque.
        mBackground = new BitmapDrawable(getResources(),
                launcher.getBlurScreenShot(6, true));
        if (DeviceUtils.isAnimationSupported()) {
            if (DeviceUtils.isBackgroundApiSupported()) {
                setBackground(mBackground);
            } else {
                setBackgroundDrawable(mBackground);
            }
        } else {
            setBackgroundColor(Color.BLACK);
            getBackground().setAlpha(230);
        }
    }

    public void show() {
        // A second call while the panel is open does nothing, so the view is never added to the
        // drag layer twice.
        if (!showing) {
            showing = true;
            closing = false;
            setFocusableInTouchMode(true);
            requestFocus();
            startScaleIn();
            launcher.getDragLayer().addView(this);
            if (DeviceUtils.isAnimationSupported()) {
                // Passing 0 for both specs measures with UNSPECIFIED sizes, so measured sizes
                // exist before the view has been laid out.
                detailView.measure(0, 0);
                computeBounds(detailRect, viewFactory);
                computeBounds(mContentRect, detailView);
                // Divides by a float, so the ratio keeps its fraction. For example, a 200 px
                // factory view over an 800 px content area with baseScale 1 gives 0.25.
                scaleFactor = detailRect.height()
                        / (mContentRect.height() * baseScale);
                alphaAnimator.setFloatValues(0F, 1F);
                alphaAnimator.start();
                pivotX = ViewUtils.getScreenWidth() / 2;
                // The pivot is the horizontal screen centre and the content's vertical centre, so
                // detailView scales around that point.
                pivotY = mContentRect.centerY();
                detailView.setPivotX(pivotX);
                detailView.setPivotY(pivotY);
            }
        }
    }

    /**
     * Resets the buffer to the view's origin, maps that point into drag-layer coordinates, and
     * scales the measured size by the returned factor. For example, a mapped point of (10, 20)
     * with factor 0.5 and a 100 × 40 view gives the rect (10, 20, 60, 40). Left and top are
     * truncated; right and bottom are rounded.
     */
    private void computeBounds(Rect rect, View view) {
        locationBuf[1] = locationBuf[0] = 0F;
        float f = AppUtils.mapCoordinates(view, launcher.getDragLayer(),
                locationBuf, true, false);
        int i = (int) locationBuf[0];
        int j = (int) locationBuf[1];
        int k = Math.round(locationBuf[0] + f * (float) view.getMeasuredWidth());
        int l = Math.round(locationBuf[1] + f * (float) view.getMeasuredHeight());
        rect.set(i, j, k, l);
    }

    public void onClose() {
        // The guard keeps repeated back presses or outside taps from restarting the exit
        // animations. Clearing showing here lets show() open the panel again.
        if (!closing) {
            showing = false;
            closing = true;
            startScaleOut();
            if (DeviceUtils.isAnimationSupported()) {
                alphaAnimator.setFloatValues(1F, 0F);
                alphaAnimator.start();
            } else {
                // With no fade animation to wait for, the panel is removed from the drag layer
                // right away.
                launcher.getDragLayer().removeView(this);
            }
            clearFocus();
        }
    }

    public static boolean isShowing() {
        return showing;
    }

    private void initAnimation() {
        initScaleAnimator();
        alphaAnimator.setDuration(200L);
        alphaAnimator.addUpdateListener(new FadeUpdateListener(this));
        alphaAnimator.addListener(new FadeEndListener(this));
    }

    /**
     * scaleAnimator is created only when animations are supported. Every later use checks the same
     * condition first, so it is never touched while null.
     */
    private void initScaleAnimator() {
        if (DeviceUtils.isAnimationSupported()) {
            scaleAnimator = new ValueAnimator();
            scaleAnimator.setInterpolator(new LinearInterpolator());
            scaleAnimator.addUpdateListener(new ScaleUpdateListener(this));
        }
    }

    private void startScaleIn() {
        if (DeviceUtils.isAnimationSupported()) {
            // Cancelling first stops any exit animation that is still running before the scale
            // restarts from 0.
            scaleAnimator.cancel();
            scaleAnimator.setDuration(200L);
            scaleAnimator.setFloatValues(0.0F, 1.9F);
            scaleAnimator.start();
        }
    }

    /**
     * On devices that skip the exit animation, the launcher screen is reset to scale 1 at once.
     * Otherwise the scale runs back from 1.9 to 0. Both paths return true.
     */
    private boolean startScaleOut() {
        if (DeviceUtils.shouldSkipExitAnimation()) {
            return animateScale(false);
        } else {
            return animateScale(true);
        }
    }

    private boolean animateScale(boolean slow) {
        if (DeviceUtils.isAnimationSupported()) {
            scaleAnimator.cancel();
            if (slow) {
                scaleAnimator.setDuration(150L);
                scaleAnimator.setFloatValues(1.9F, 0.0F);
                scaleAnimator.start();
            } else {
                launcher.getScreen().setScaleX(1.0F);
                launcher.getScreen().setScaleY(1.0F);
            }
        }
        return true;
    }

    /**
     * Creates three columns and appends each shortcut view to column i / 4. For example, shortcut
     * 5 goes to column 1. Each call adds three more columns to the container and appends to
     * itemViews.
     */
    public void populateGrid() {
        int shortcutsCount = shortcutIds.size();

        // initiate columns
        for (int i = 0; i < columns.length; i++) {
            columns[i] = createColumn();
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            // 40 px of top padding on each column.
            columns[i].setPadding(0, 40, 0, 0);
            detailContainer.addView(columns[i], lp);
        }

        for (int i = 0; i < shortcutsCount; i++) {
            int columnNum = i / columnCount;

            int tag = shortcutIds.get(i);
            View view = viewFactory.createQuickSwitchItem(tag, true);
            // This panel handles clicks and long clicks on every item, and reads the shortcut id
            // from the view's tag.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            columns[columnNum].addView(view);
            itemViews.add(view);
        }
        // Syncs every new item with the current switch state once, after all items exist.
        viewFactory.refreshAllViewState(itemViews);
    }

    private LinearLayout createColumn() {
        LinearLayout column = new LinearLayout(mContext);
        // The weight sum of 4 matches the four items per column.
        column.setWeightSum(4.0f);
        return column;
    }

    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean result;
        // Back closes the panel. Menu and search are consumed so they
        // never reach the launcher.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onClose();
            result = true;
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                result = true;
            } else {
                result = super.dispatchKeyEventPreIme(event);
            }
        }
        return result;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch is consumed, so nothing beneath the panel receives it.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a press that starts outside the detail content closes the panel; presses inside
            // are left to the items.
            if (!AppUtils.isEventInView(detailView, motionEvent)) {
                onClose();
            }
        }
        return true;
    }

    @Override
    public void onSwitchChanged(int id) {
        // Called by the controller when a switch changes, so only the affected item views update.
        viewFactory.refreshViewState(id, itemViews);
    }

    public boolean onLongClick(View view) {
        Integer id = (Integer) view.getTag();
        // Views with no integer tag return false, so the long click is not consumed.
        boolean res = false;
        if (id != null) {
            res = controller.handleLongClick(id);
        }
        return res;
    }

    public void onClick(View view) {
        Integer id = (Integer) view.getTag();
        if (id != null) {
            controller.handleClick(id);
        }
    }
}
