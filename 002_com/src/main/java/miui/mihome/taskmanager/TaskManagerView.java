/*
 * Full-screen recent-tasks panel shown in a window set up by createLayoutParams. show(true) loads
 * recent tasks through RecentTasksLoader, fills the TasksView via a TaskListAdapter, fades in a
 * blurred launcher screenshot and moves the content up into place, and show(false) reverses this.
 * The showing and animating flags gate show, and animating is cleared only in onAnimationDone or
 * onHidden, so one of them has to run after each animation or later show calls are ignored. A
 * frozen flag drops all touches, and a first-run guide popup is shown at most once, remembered in
 * shared preferences.
 */
package miui.mihome.taskmanager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher2.ResConfig;
import com.android.launcher2.Launcher;
import com.android.launcher2.AppUtils;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceModels;
import com.xiaomi.common.library.utils.DeviceUtils;
import com.xiaomi.common.library.utils.ViewUtils;

import java.util.ArrayList;

import miui.mihome.content.res.BitmapUtils;
import miui.widget.GuidePopupWindow;

public class TaskManagerView extends FrameLayout {
    static String[] manageAppsComponents = new String[]{"com.android.settings/com.android.settings.applications.ManageApplicationsActivity",
            "com.android.settings/.RunningServices",
            "com.android.settings/com.android.settings.Settings$ManageApplicationsActivity"};

    private ImageView backgroundView;
    /**
     * Package-visible so helper classes such as ScreensAnimationRunnable reach the task list and
     * clear button through this view.
     */
    TasksView taskList;
    private TextView noRecentAppsText;
    ClearButton clearButton;

    RecentTasksLoader taskModel;
    private Launcher launcher;
    private Paint shadePaint = new Paint();
    /**
     * Target state of the last accepted show call; it flips when the animation starts, not when it
     * ends.
     */
    private boolean showing;
    /**
     * True from an accepted show call until onAnimationDone or onHidden runs; show ignores every
     * call while it is set.
     */
    private boolean animating = false;
    private FrameLayout contentContainer;
    private GuidePopupWindow firstGuide;
    private GuidePopupWindow secondGuide;
    /**
     * Cached copy of the guide preference, so the preference is read only until the guide has been
     * shown once.
     */
    private boolean guideShown;
    /**
     * While true, dispatchTouchEvent drops every touch; freeze sets it and only onAnimationDone
     * clears it, so after a hide it stays set until the next show animation ends.
     */
    private boolean frozen;
    /**
     * Single animator reused for every background fade; animateBackground cancels it before each
     * restart so two fades never run at once.
     */
    private ValueAnimator alphaAnimator;
    View.OnClickListener buttonClickListener = new TaskItemClickListener(this);
    View.OnLongClickListener buttonLongClickListener = new TaskItemLongClickListener(this);

    public TaskManagerView(Context context) {
        this(context, null);
    }

    public TaskManagerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TaskManagerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        if (System.currentTimeMillis() < 0) {
            setShadeAlpha(getShadeAlpha());
        }
    }

    /**
     * Builds translucent status-bar panel window parameters of the given size, anchored
     * bottom-left and leaving the soft keyboard state and layout unchanged. setLauncher must have
     * been called first, because the display is read through the launcher.
     */
    public WindowManager.LayoutParams createLayoutParams(LayoutParams layoutParams) {
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(layoutParams.width, layoutParams.height,
                WindowManager.LayoutParams.TYPE_STATUS_BAR_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
                PixelFormat.TRANSLUCENT);

        Display display = ((WindowManager) launcher.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Honeycomb or newer with high-end graphics gets hardware acceleration; otherwise the
        // system dims whatever is behind the window by 0.75.
        if (DeviceUtils.hasHoneycomb() && AppUtils.isHighEndGfx(display)) {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        } else {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            windowParams.dimAmount = 0.75f;
        }

        windowParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        windowParams.setTitle("RecentsPanel");
        windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        return windowParams;
    }

    public void freeze() {
        frozen = true;
    }

    public void unfreeze() {
        frozen = false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because a View's context is not guaranteed to be an
     * Activity.
     */
    final void openAppDetails(String packageName) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", packageName, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Creates the RecentTasksLoader that is later handed to the task list, looks up the child
     * views, sizes the background, positions the list and empty text against it and wires the
     * listeners.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();

        taskModel = new RecentTasksLoader(getContext(), false);

        contentContainer = (FrameLayout) findViewById(R.id.taskManagerView);
        taskList = (TasksView) findViewById(R.id.tasksView);
        taskList.setTaskManagerView(this);
        noRecentAppsText = (TextView) findViewById(R.id.txtNoRecentApps);
        clearButton = (ClearButton) findViewById(R.id.clearButton);
        TextView memoryInfoText = (TextView) findViewById(R.id.txtMemoryInfo);
        backgroundView = (ImageView) findViewById(R.id.background);

        if (DeviceUtils.hasJellyBean()) {
            backgroundView.setBackground(mContext.getResources().getDrawable(R.drawable.recent_task_bg));
        } else {
            backgroundView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recent_task_bg));
        }
        // On tablets without a home key the content is lifted above the navigation bar, and the
        // background grows by the same height so it still reaches the bottom.
        if (DeviceModels.isTabletWithoutHomeKey()) {
            contentContainer.setPadding(0, 0, 0, ViewUtils.getNavigationBarHeight(getContext()));
            backgroundView.getLayoutParams().height = backgroundView.getBackground().getIntrinsicHeight() + ViewUtils.getNavigationBarHeight(getContext());
        }
        // The margins below come from the bottom-aligned background: with screen height 1920, a
        // background 600 tall and 40 top padding, the list's top margin is 1360; with icon size
        // 136 and line height 40, the empty text sits at 1360 + 68 - 20 = 1408, centred on the
        // icon row.
        backgroundView.setOnTouchListener(new ConsumeTouchListener(this));
        ((FrameLayout.LayoutParams) memoryInfoText.getLayoutParams()).bottomMargin = backgroundView.getPaddingBottom();
        // Place the task list just below the top padding of the bottom-aligned background
        ((FrameLayout.LayoutParams) taskList.getLayoutParams()).topMargin =
                ResConfig.getScreenHeight() - backgroundView.getBackground().getIntrinsicHeight() + backgroundView.getPaddingTop();
        ((FrameLayout.LayoutParams) noRecentAppsText.getLayoutParams()).topMargin = ((FrameLayout.LayoutParams) taskList.getLayoutParams()).topMargin + BitmapUtils.iconSize / 2 - noRecentAppsText.getLineHeight() / 2;

        clearButton.setTextView(memoryInfoText);
        clearButton.setListener(new TaskManagerProgressCallback(this));
        taskList.setTaskModel(taskModel);
        clearButton.setOnClickListener(new ClearAllClickListener(this));
        clearButton.setOnLongClickListener(new AppLaunchLongClickListener(this));

        alphaAnimator = new ValueAnimator();
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(new BackgroundAlphaUpdater(this));
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !event.isCanceled()) {
            show(false);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returning false while frozen keeps every touch from reaching this view or its children.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return frozen ? false : super.dispatchTouchEvent(event);
    }

    /**
     * Reached only when no child consumed the down event, so a tap outside the content hides the
     * panel.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            show(false);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setShadeAlpha(int alpha) {
        shadePaint.setAlpha(alpha);
        invalidate();
    }

    public int getShadeAlpha() {
        return shadePaint.getAlpha();
    }

    public void setLauncher(Launcher aLauncher) {
        launcher = aLauncher;
    }

    /**
     * Ignored when the panel is already in the requested state or an animation is still running;
     * for example, a second show(true) before onAnimationDone does nothing. Each opening reloads
     * the recent tasks and rebuilds the list from scratch.
     */
    public void show(boolean show) {
        if (show != showing && !animating) {
            animating = true;
            showing = show;
            animateBackground(show);

            if (show) {
                setVisibility(View.VISIBLE);

                ArrayList<TaskInfo> contacts = taskModel.loadRecentTasks();
                TaskListAdapter adapter = new TaskListAdapter(this, contacts);
                adapter.registerDataSetObserver(new ScreenCountObserver(this));
                taskList.setAdapter(adapter);
                // Every opening starts on the first screen, overriding the index that
                // reloadScreens kept.
                taskList.setCurrentScreen(0);

                clearButton.resume();
                taskList.resume();

                // Runs after the adapter is set because it reads the new screen count; taking
                // focus afterwards lets the back key reach onKeyUp.
                updateEmptyState();
                setFocusable(true);
                setFocusableInTouchMode(true);
                requestFocus();

                // Honeycomb and newer animate this view's scrollY; older releases run a view
                // animation on the content container instead.
                if (DeviceUtils.hasHoneycomb()) {
                    animateScrollIn();
                } else {
                    slideIn();
                }
            } else {
                // Touches are frozen from here until the next show animation ends.
                dismissGuides();
                freeze();

                if (DeviceUtils.hasHoneycomb()) {
                    animateScrollOut();
                } else {
                    slideOut();
                }
            }
        }
    }

    /**
     * A negative scrollY draws the content lower, so the panel starts one background height below
     * its place (e.g. 600 px) and scrolls up to 0 in 300 ms.
     */
    private void animateScrollIn() {
        setScrollY(-backgroundView.getBackground().getIntrinsicHeight());
        Animator animator = ObjectAnimator.ofInt(this, "scrollY", new int[]{0});
        animator.setDuration(300);
        animator.addListener(new ShowAnimationFinishListener(this));
        animator.start();
    }

    private void slideIn() {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(new TranslateAnimation(0.0f, 0.0f, backgroundView.getBackground().getIntrinsicHeight(), 0.0f));
        animationSet.setDuration((long) 300);
        animationSet.setAnimationListener(new ShowAnimationListener(this));
        contentContainer.startAnimation(animationSet);
    }

    /**
     * Ends the show sequence and re-enables touches. The first time the list has a screen, the
     * preference is written as true before the guide appears, so the guide shows at most once
     * while that preference is kept. animating is cleared last, so show is accepted again only
     * after this work.
     */
    final void onAnimationDone() {
        unfreeze();

        if (!guideShown && taskList.getScreenCount() > 0) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            guideShown = sharedPreferences.getBoolean("pref_task_manager_is_show_user_guide", false);

            if (!guideShown) {
                guideShown = true;
                sharedPreferences.edit().putBoolean("pref_task_manager_is_show_user_guide", true).apply();

                showUserGuide();
            }
        }

        animating = false;
    }

    /**
     * Scrolls the content down by the background view's measured height, off the bottom, in 300
     * ms; the pre-Honeycomb slideOut moves it by the drawable's intrinsic height instead.
     */
    private void animateScrollOut() {
        Animator animator = ObjectAnimator.ofInt(this, "scrollY", new int[]{-backgroundView.getHeight()});
        animator.addListener(new HideAnimatorListener(this));
        animator.setDuration(300);
        animator.start();
    }

    private void slideOut() {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(new TranslateAnimation(0.0f, 0.0f, 0.0f, backgroundView.getBackground().getIntrinsicHeight()));
        animationSet.setDuration(300);
        animationSet.setAnimationListener(new HideAnimationListener(this));
        contentContainer.startAnimation(animationSet);
    }

    /**
     * Ends the hide sequence: the view leaves the layout, its children are paused, and a bitmap
     * background such as the blurred screenshot is dropped so it is not held while hidden;
     * clearing animating lets show run again.
     */
    final void onHidden() {
        setVisibility(GONE);
        clearButton.pause();
        taskList.pause();

        if (getBackground() instanceof BitmapDrawable) {
            if (DeviceUtils.hasJellyBean()) {
                setBackground(null);
            } else {
                setBackgroundDrawable(null);
            }
        }

        animating = false;
    }

    /**
     * On Honeycomb and newer, showing installs a blurred launcher screenshot at alpha 0 and runs
     * alphaAnimator from 0 to 1, while hiding runs it from 1 to 0. Older releases fade the whole
     * view instead. If no screenshot is returned, the background is set to null and the animator
     * still runs.
     */
    private void animateBackground(boolean show) {
        if (show) {
            if (DeviceUtils.hasHoneycomb()) {
                BitmapDrawable bitmapDrawable = null;

                Bitmap bitmap = launcher.getBlurScreenShot(6, false);
                if (bitmap != null) {
                    bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                    bitmapDrawable.setAlpha(0);
                }

                if (DeviceUtils.hasJellyBean()) {
                    setBackground(bitmapDrawable);
                } else {
                    setBackgroundDrawable(bitmapDrawable);
                }

                // Cancel first, because the shared animator may still be running the opposite
                // fade.
                alphaAnimator.cancel();
                alphaAnimator.setDuration(300);
                alphaAnimator.setFloatValues(new float[]{0.0f, 1.0f});
                alphaAnimator.start();
            } else {
                AppUtils.startAlphaAnimation(this, 0.0f, 1.0f, 300);
            }
        } else if (DeviceUtils.hasHoneycomb()) {
            alphaAnimator.cancel();
            alphaAnimator.setDuration(300);
            alphaAnimator.setFloatValues(new float[]{1.0f, 0.0f});
            alphaAnimator.start();
        } else {
            AppUtils.startAlphaAnimation(this, 1.0f, 0.0f, 300);
        }
    }

    public void onTaskCleared() {
        clearButton.refreshUsage();
    }

    /**
     * The fields are nulled after dismissal, so repeated calls do nothing.
     */
    final void dismissGuides() {
        if (firstGuide != null) {
            firstGuide.dismiss();
            firstGuide = null;
        }
        if (secondGuide != null) {
            secondGuide.dismiss();
            secondGuide = null;
        }
    }

    /**
     * Picks guide targets from the screen count. With two screens, the first guide points at
     * screen 0 and the second at screen 1; with more, they point at screens 1 and 2; with one
     * screen there is a single guide using the whole-list text on screen 0.
     */
    private void showUserGuide() {
        dismissGuides();

        int screenIndex1;
        int screenIndex2;
        if (taskList.getScreenCount() == 2) {
            screenIndex1 = 1;
            screenIndex2 = 0;
        } else if (taskList.getScreenCount() > 2) {
            screenIndex1 = 2;
            screenIndex2 = 1;
        } else {
            screenIndex1 = 0;
            screenIndex2 = 0;
        }

        int textRes;
        if (screenIndex1 == 0) {
            textRes = R.string.status_bar_recent_guide_all;
        } else {
            textRes = R.string.status_bar_recent_guide_top;
        }

        firstGuide = showGuide(1, textRes, taskList.getScreen(screenIndex2));
        if (screenIndex1 > 0) {
            secondGuide = showGuide(0, R.string.status_bar_recent_guide_bottom, taskList.getScreen(screenIndex1));
            secondGuide.setOnDismissListener(new ManagerDismissListener(this));
        }
    }

    /**
     * Creates the popup and shows it at once, anchored to the view; the popup is also told about
     * touches outside it.
     */
    private GuidePopupWindow showGuide(int arrowMode, int textRes, View view) {
        GuidePopupWindow window = new GuidePopupWindow(mContext);
        window.setArrowMode(arrowMode);
        window.setGuideText(textRes);
        window.setOutsideTouchable(true);
        window.show(view, 0, 0, true);

        return window;
    }

    /**
     * Collapses the count to 0 or 1, so exactly one of the task list and the empty text is
     * visible.
     */
    final void updateEmptyState() {
        int screenCount = taskList.getScreenCount();
        if (screenCount > 0) {
            screenCount = 1;
        } else {
            screenCount = 0;
        }
        taskList.setVisibility(screenCount != 0 ? View.VISIBLE : View.GONE);
        noRecentAppsText.setVisibility(screenCount != 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reports the requested state, which is already true while the show animation is still
     * running.
     */
    public boolean isShowing() {
        return showing;
    }
}
