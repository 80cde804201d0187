/*
 * Full-screen overlay that shows the recommended-app grid on top of the launcher's drag layer. On
 * inflation it shows either the no-network panel or the grid filled from
 * MiRecommendDataManager.getShowList, then sets the background and builds the animators. open adds
 * the view to the drag layer and, when animated on Honeycomb or later, runs the scale animator
 * from 0 to 1.9 and fades alpha from 0 to 1. close runs the scale from 1.9 to 0 and the fade in
 * reverse, removes the view directly when unanimated or on older platforms, and releases the grid
 * and adapter. A click closes the overlay when the last recorded touch fell outside mContainer.
 */
package com.android.launcher2.mirecommend.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.BusyDialog;

import com.android.launcher2.AppUtils;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApp;
import com.android.launcher2.mirecommend.model.MiRecommendDataManager;
import com.android.launcher2.mirecommend.model.RecommendApp;
import com.miui.home.prefs.CrashReporter;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;
import com.xiaomi.common.library.utils.ViewUtils;
import com.xiaomi.common.library.preference.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class MiRecommendView extends FrameLayout implements View.OnClickListener {
    private LinearLayout mContainer;
    /*
     * package-private
     */LinearLayout mNoNetworkView;
    /*
     * package-private
     */Launcher mLauncher;
    /*
     * package-private
     */LinearLayout mCurrentContent;
    private AppListAdapter mAdapter;
    /*
     * package-private
     */MiRecommendGridView mGridView;
    /*
     * package-private
     */boolean mIsOpen;
    /*
     * package-private
     */boolean mIsClosing;
    /*
     * package-private
     */
    float mPivotX;
    private float mPivotY;
    /*
     * package-private
     */
    float mScale;
    private Button mSettingButton;
    private Button mRetryButton;
    /**
     * Set through setAnchorView; an animated open on Honeycomb or later measures it, so it must be
     * set first.
     */
    private View mAnchorView;
    private ValueAnimator mScaleAnimator;
    private ValueAnimator mAlphaAnimator;
    private Drawable mBackground;
    public ArrayList<RecommendApp> mAppList = new ArrayList<>();

    /*
     * package-private
     */Rect mAnchorRect = new Rect();
    private Rect mContentRect = new Rect();
    private float[] mLocation = new float[2];
    /*
     * package-private
     */float mDisplayScale = 1.0f;
    private BusyDialog mDialog = null;
    /**
     * This view's own copy of the latest touch, recycled when a newer one replaces it.
     */
    private MotionEvent mLastTouchEvent = null;
    private boolean mAnimated = true;

    public MiRecommendView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mAlphaAnimator = new ValueAnimator();
        // The application context must be a LauncherApp, or this cast fails.
        mLauncher = ((LauncherApp) this.getContext().getApplicationContext()).getLauncher();
    }

    @Override
    protected void onFinishInflate() {
        // Initialised before the data manager is reached, because its cached-list path reads
        // preferences.
        PreferenceHelper.init();
        this.mGridView = (MiRecommendGridView) this.findViewById(R.id.recommend_content);
        this.mContainer = (LinearLayout) this.findViewById(R.id.mi_recommend_container);
        // Without a network the grid container is hidden and never filled; the no-network panel
        // offers a settings button and a retry button instead.
        if (!CrashReporter.isNetworkAvailable(this.mContext)) {
            this.mContainer.setVisibility(View.GONE);
            this.mNoNetworkView = (LinearLayout) this.findViewById(R.id.no_network);
            this.mNoNetworkView.setVisibility(View.VISIBLE);
            this.mCurrentContent = this.mNoNetworkView;
            this.mSettingButton = (Button) this.findViewById(R.id.no_network_setting);
            this.mSettingButton.setOnClickListener(new SettingsLaunchClickListener(this));
            this.mRetryButton = (Button) this.findViewById(R.id.no_network_tryagain);
            this.mRetryButton.setOnClickListener(new DismissClickListener(this));
        } else {
            loadCachedData();
        }
        this.updateBackground();
        this.initAnimation();
        super.onFinishInflate();
        this.setOnClickListener(this);
    }

    /*
     * package-private
     */final void loadCachedData() {
        // Fills the grid from getShowList and leaves it without an adapter when the list is null
        // or empty or the grid is missing. It returns cloud data when the manager has both cloud
        // sources ready.
        this.mContainer.setVisibility(View.VISIBLE);
        this.mCurrentContent = this.mContainer;
        MiRecommendDataManager dataManager = MiRecommendDataManager.getInstance(this.mLauncher);
        List<RecommendApp> list = dataManager.getShowList();
        if (list != null && list.size() > 0 && this.mGridView != null) {
            Log.i("MiRecommend-View",
                    "-----------------------------View    show cached data");
            this.mAdapter = new AppListAdapter(this.mContext, list);
            this.mGridView.setAdapter(this.mAdapter);
            this.mGridView.setOnItemClickListener(new AppItemClickListener(this));
        }
    }

    public void updateBackground() {
        // On JellyBean and later it uses setBackground and on Honeycomb setBackgroundDrawable.
        // Before Honeycomb the bitmap is built but a black fill at alpha 230 of 255 is used
        // instead.
        mBackground = new BitmapDrawable(getResources(), this.mLauncher.getBackgroundBitmap(6, true));
        if (DeviceUtils.isHoneycombOrLater()) {
            if (DeviceUtils.isJellyBeanOrLater()) {
                this.setBackground(this.mBackground);
            } else {
                this.setBackgroundDrawable(this.mBackground);
            }
        } else {
            this.setBackgroundColor(Color.BLACK);
            this.getBackground().setAlpha(230);
        }
    }

    public void initAnimation() {
        // mScaleAnimator stays null before Honeycomb, which is why every use of it sits behind the
        // same platform check.
        this.createScaleAnimator();
        this.setupAnimators();
    }

    /**
     * Listeners are added rather than replaced, so each call adds another pair of callbacks.
     */
    public void setupAnimators() {
        this.mAlphaAnimator.setDuration(300);
        this.mAlphaAnimator.addUpdateListener(new BackgroundFadeUpdater(this));
        this.mAlphaAnimator.addListener(new RemoveOnAnimationEnd(this));
    }

    private void createScaleAnimator() {
        if (DeviceUtils.isHoneycombOrLater()) {
            this.mScaleAnimator = new ValueAnimator();
            this.mScaleAnimator.setInterpolator(new LinearInterpolator());
            this.mScaleAnimator.addUpdateListener(new ScaleAnimatorUpdate(this));
        }
    }

    /**
     * Cancels first so that a scale-out still running does not fight the new scale-in, which runs
     * from 0 to 1.9 over 300 ms.
     */
    private void startScaleIn() {
        if (DeviceUtils.isHoneycombOrLater()) {
            this.mScaleAnimator.cancel();
            this.mScaleAnimator.setDuration(150 + 150);
            this.mScaleAnimator.setFloatValues(new float[] {
                    0.0f,
                    1.9f
            });
            this.mScaleAnimator.start();
        }
    }

    /**
     * On devices reported as animation-limited it skips the animation and sets the launcher screen
     * content's X and Y scale straight to 1. It always returns true.
     */
    private boolean animateOut() {
        if (DeviceUtils.isAnimationLimited()) {
            return scaleAnimate(false);
        }
        return scaleAnimate(true);
    }

    private boolean scaleAnimate(boolean animated) {
        if (DeviceUtils.isHoneycombOrLater()) {
            this.mScaleAnimator.cancel();
            if (animated) {
                // The scale-out runs from 1.9 to 0 in 150 ms, half the time of the scale-in.
                this.mScaleAnimator.setDuration(300 / 2);
                this.mScaleAnimator.setFloatValues(new float[] {
                        1.9f,
                        0.0f
                });
                this.mScaleAnimator.start();
            } else {
                this.mLauncher.getScreenContent().setScaleX(1.0f);
                this.mLauncher.getScreenContent().setScaleY(1.0f);
            }
        }
        return true;
    }

    /**
     * Maps the view's origin into drag-layer coordinates through mLocation, and uses the returned
     * factor to scale the measured size. Example: origin (40, 100), factor 1.0 and a 200x80 view
     * give the rect (40,100)-(240,180).
     */
    private void computeViewRect(Rect rect, View view) {
        this.mLocation[0] = 0.0f;
        this.mLocation[1] = 0.0f;
        float distance = AppUtils.mapCoordinates(view, this.mLauncher.getDragLayer(),
                this.mLocation, true, false);
        rect.set((int) this.mLocation[0], (int) this.mLocation[1], Math.round(distance
                * view.getMeasuredWidth() + this.mLocation[0]),
                Math.round(distance * view.getMeasuredHeight() + this.mLocation[1]));
    }

    public void open() {
        // Called on every call, even when the view is already open. After that the mIsOpen guard
        // makes the rest run once, until close clears it.
        this.mLauncher.onRecommendViewOpened();
        if (!this.mIsOpen) {
            this.mIsOpen = true;
            this.mIsClosing = false;
            this.setFocusableInTouchMode(true);
            this.requestFocus();
            if (this.mAnimated) {
                this.startScaleIn();
                this.mLauncher.getDragLayer().addView(this);
                if (DeviceUtils.isHoneycombOrLater()) {
                    // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural
                    // size before layout, which the content rect needs.
                    this.mCurrentContent.measure(0, 0);
                    this.computeViewRect(this.mAnchorRect, this.mAnchorView);
                    this.computeViewRect(this.mContentRect, this.mCurrentContent);
                    // Example: a 120 px anchor over 600 px of content at display scale 1.0 gives
                    // 0.2.
                    this.mScale = this.mAnchorRect.height()
                            / (this.mContentRect.height() * this.mDisplayScale);
                    this.mAlphaAnimator.setFloatValues(new float[] {
                            0.0f,
                            1.0f
                    });
                    this.mAlphaAnimator.start();
                    // The pivot is the screen centre; for example, a screen 1080 wide gives 540.
                    this.mPivotX = ViewUtils.getScreenWidth() / 2;
                    this.mPivotY = ViewUtils.getScreenHeight() / 2;
                    Log.i("CenterValue", mPivotX + "$$$$" + mPivotX);
                    this.setPivotX(mPivotX);
                    this.setPivotY(mPivotY);
                }
            } else {
                this.mLauncher.getDragLayer().addView(this);
            }
        }
    }

    public void close() {
        // The callback and the dialog dismissal run on every call, and the rest only once per
        // open. Afterwards mGridView is null, so loadCachedData would skip filling the grid.
        this.mLauncher.onRecommendViewClosed();
        this.dismissDialog();
        if (!this.mIsClosing) {
            this.mIsOpen = false;
            this.mIsClosing = true;
            if (this.mAnimated) {
                this.animateOut();
                if (DeviceUtils.isHoneycombOrLater()) {
                    this.mAlphaAnimator.setFloatValues(new float[] {
                            1.0f,
                            0.0f
                    });
                    this.mAlphaAnimator.start();
                } else {
                    this.mLauncher.getDragLayer().removeView(this);
                }

            } else {
                this.mLauncher.getDragLayer().removeView(this);
            }
            this.clearFocus();
            if (this.mGridView != null) {
                // MiRecommendGridView accepts a null adapter and clears its own reference to the
                // adapter.
                this.mGridView.setAdapter(null);
                this.mGridView = null;
            }
            if (this.mAdapter != null) {
                this.mAdapter.clear();
                this.mAdapter = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The whole overlay is its own click listener. Taps that land inside mContainer leave it
        // open.
        if (!AppUtils.isEventInView(this.mContainer, this.mLastTouchEvent)) {
            this.close();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.mLastTouchEvent != null) {
            this.mLastTouchEvent.recycle();
        }
        // The event is copied because the framework reuses the original after dispatch; the
        // previous copy is recycled first so it goes back to the pool.
        this.mLastTouchEvent = MotionEvent.obtain(event);
        return super.onTouchEvent(event);
    }

    /**
     * Dismisses any dialog already showing, then builds a new one from the item's current icon,
     * title and description. The download button hands the item to AppItemMoveClickListener. A
     * null item throws only after the old dialog is gone.
     */
    public void showDownloadDialog(Launcher launcher, ListAppItem itemView) {
        if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDialog.dismiss();
            this.mDialog = null;
        }
        if (itemView == null) {
            throw new NullPointerException("itemView is null");
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(launcher);
        builder.setIcon(itemView.mIconView.getDrawable());
        builder.setTitle(itemView.mAppInfo.displayName);
        builder.setMessage(itemView.mAppInfo.description);
        builder.setBackKeyListener(new BackKeyListener(this));
        builder.setNegativeButton(launcher.getString(R.string.delay_action), new NoOpClickListener(this));
        builder.setPositiveButton(launcher.getString(R.string.download_action),
                new AppItemMoveClickListener(this, itemView));
        this.mDialog = builder.create();
        this.mDialog.show();
    }

    public void dismissDialog() {
        // mDialog is cleared only when the dialog was showing; a created but hidden dialog stays
        // referenced.
        if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDialog.dismiss();
            this.mDialog = null;
        }
    }

    public void setAnchorView(View view) {
        this.mAnchorView = view;
    }

    public void setAnimated(boolean animated) {
        // open and close both read this flag, so changing it while the overlay is open changes how
        // close removes the view.
        this.mAnimated = animated;
    }

}
