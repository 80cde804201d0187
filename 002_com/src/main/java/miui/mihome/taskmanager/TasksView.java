/*
 * Paged list of recent-task screens, one TaskItemView per screen, built from a TaskListAdapter. A
 * vertical drag on the item given by setDraggedItem moves it with the finger. Releasing it at
 * least flingThreshold upward removes the task from the RecentTasksLoader, at least that far
 * downward toggles its lock, and any other release springs it back. animateInitialScreens and
 * animateScreenReorder shrink the unlocked screens in view, then remove every unlocked screen and
 * slide the locked ones into place. disableTouch turns drag handling off until resume.
 */
package miui.mihome.taskmanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.xiaomi.common.library.utils.DeviceUtils;

import java.util.ArrayList;

import miui.mihome.widget.PagedScreenView;

public class TasksView extends PagedScreenView {
    /**
     * Half the view height, set on the first non-zero size.
     */
    public int flingThreshold;
    TaskManagerView taskManagerView;
    TaskListAdapter adapter;
    /**
     * Item that a vertical drag moves; set from outside through setDraggedItem and cleared when a
     * drag ends.
     */
    private TaskItemView draggedItem;
    boolean dragging;
    /**
     * A move counts as vertical when its vertical distance exceeds half its horizontal distance.
     */
    private float verticalDragRatio = 0.5f;
    private int screenHeight;
    /**
     * Negative view height; below this upward offset the drag movement is damped.
     */
    private int maxUpOffset;
    /**
     * While set, drag handling is skipped and events go straight to the paging superclass.
     */
    private boolean locked;
    private int touchSlop;
    RecentTasksLoader taskModel;

    public TasksView(Context context) {
        super(context);
    }

    public TasksView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TasksView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        setScrollWholeScreen(true);
        setScreenTransitionType(9);
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    public void setAdapter(TaskListAdapter adapter) {
        this.adapter = adapter;
        reloadScreens();
    }

    public void setTaskManagerView(TaskManagerView taskManagerView) {
        this.taskManagerView = taskManagerView;
    }

    /**
     * Records the limits only when the height first changes from zero, so later size changes keep
     * the first values; for example, height 800 gives maxUpOffset -800 and flingThreshold 400.
     */
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        if (oldHeight == 0 && newHeight != 0) {
            maxUpOffset = -newHeight;
            screenHeight = newHeight;
            flingThreshold = newHeight / 2;
        }
    }

    /**
     * Takes the gesture from the children once a move on a dragged item turns vertical while
     * getTouchState() is 0.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (draggedItem != null && getTouchState() == 0 &&
                        isVerticalDrag(event)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Move events offset the dragged item by the finger's vertical distance from mLastMotionY, and
     * up or cancel decide what happens to it; gestures without a vertical drag fall through to the
     * paging superclass.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (draggedItem != null) {
                    // cancelLongPress stops a pending long press once a vertical drag has started.
                    if (getTouchState() == 0 &&
                            isVerticalDrag(event)) {
                        dragging = true;
                        cancelLongPress();
                    }

                    if (dragging) {
                        float newY = event.getY();
                        float translationY = newY - mLastMotionY;
                        // Damp the movement beyond the view's height
                        if (translationY > screenHeight) {
                            // Example with height 800: a raw offset of 1000 becomes 800 + 200 / 5
                            // = 840, and -1000 becomes -800 - 200 / 5 = -840.
                            translationY = screenHeight + (translationY - screenHeight) / 5.0f;
                        } else if (translationY < maxUpOffset) {
                            translationY = maxUpOffset + (translationY - maxUpOffset) / 5.0f;
                        }

                        // Honeycomb and newer set the translation property directly; older
                        // releases run a view animation from the offset back to 0 and store the
                        // offset on the item with setOffsetY.
                        if (DeviceUtils.hasHoneycomb()) {
                            draggedItem.setTranslationY(translationY);
                        } else {
                            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, translationY, 0.0f);
                            if (translationY > 0.0f) {
                                animation.setDuration(500L);
                            } else {
                                animation.setDuration(100L);
                            }
                            animation.setInterpolator(new AccelerateInterpolator());
                            draggedItem.setAnimation(animation);
                            animation.startNow();
                            draggedItem.setOffsetY(translationY);
                        }

                        draggedItem.invalidate(0, -(int) translationY, draggedItem.getWidth(), (int) translationY);
                        invalidate();

                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Example with flingThreshold 400: a release 450 px up removes the task; 420 px
                // down toggles its lock and then springs back; 100 px either way only springs
                // back.
                if (dragging) {
                    float newY = event.getY();
                    float translationY = newY - mLastMotionY;

                    boolean removed = false;
                    if (translationY <= -flingThreshold) {
                        removeDraggedTask();
                        removed = true;
                    } else if (translationY >= flingThreshold) {
                        restoreDraggedItem(draggedItem);
                    }

                    // Every item that is not removed, including one whose lock was just toggled,
                    // returns to offset 0 and full alpha in 100 ms.
                    if (!removed) {
                        draggedItem.invalidate();

                        if (DeviceUtils.hasHoneycomb()) {
                            Animator translationAnimator = ObjectAnimator.ofFloat(draggedItem, "translationY", new float[]{0.0f});
                            translationAnimator.setDuration(100L);
                            translationAnimator.setInterpolator(new DecelerateInterpolator());
                            translationAnimator.start();

                            Animator alphaAnimator = ObjectAnimator.ofFloat(draggedItem, "alpha", new float[]{1f});
                            alphaAnimator.setDuration(100L);
                            alphaAnimator.setInterpolator(new LinearInterpolator());
                            alphaAnimator.start();
                        } else {
                            // Pre-Honeycomb path: a translate from the item's on-screen Y to 0
                            // combined with a fade from 0.1 to 1; the set replaces the single
                            // translate attached just before it.
                            int[] firstPosition = new int[2];
                            draggedItem.getLocationOnScreen(firstPosition);

                            TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, firstPosition[1], 0.0F);
                            translateAnimation.setDuration(100L);
                            translateAnimation.setInterpolator(new DecelerateInterpolator());
                            draggedItem.setAnimation(translateAnimation);
                            translateAnimation.startNow();

                            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1F, 1.0F);
                            alphaAnimation.setDuration(100L);
                            alphaAnimation.setInterpolator(new LinearInterpolator());
                            AnimationSet animationSet = new AnimationSet(false);
                            animationSet.addAnimation(translateAnimation);
                            animationSet.addAnimation(alphaAnimation);
                            draggedItem.setAnimation(animationSet);
                            animationSet.startNow();
                        }
                    }

                    dragging = false;
                    draggedItem = null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setDraggedItem(TaskItemView draggedItem) {
        this.draggedItem = draggedItem;
    }

    public void disableTouch() {
        locked = true;
    }

    public void resume() {
        locked = false;
    }

    public void pause() {
    }

    /**
     * Acts only if the dragged item is still one of the screens. Honeycomb and newer shrink it
     * first and freeze the whole panel, and RemoveScreenAnimListener receives the end with the
     * view and its index. Older releases remove the task and screen at once, then slide each
     * following screen in from one screen width to the right over 150 ms.
     */
    private void removeDraggedTask() {
        TaskItemView view = draggedItem;
        int index = indexOfScreen(draggedItem);
        if (index != -1) {
            if (DeviceUtils.hasHoneycomb()) {
                Animator dismissAnimator = createDismissAnimator(view);
                dismissAnimator.addListener(new RemoveScreenAnimListener(this, view, index));
                dismissAnimator.start();
                taskManagerView.freeze();
            } else {
                taskModel.removeTask(view.taskInfo);
                if (index != -1) {
                    removeScreen(index);

                    adapter.notifyDataSetChanged();

                    int currentScreen = index;
                    while (currentScreen < getScreenCount()) {
                        View currentView = getScreen(currentScreen);
                        TranslateAnimation animation = new TranslateAnimation(mChildScreenWidth, 0.0F, 0.0F, 0.0F);
                        animation.setDuration(150L);
                        currentView.setAnimation(animation);
                        animation.startNow();
                        ++currentScreen;
                    }

                    taskManagerView.onTaskCleared();
                }
            }
        }
    }

    /**
     * Identity search over the screens; returns -1 when the view is not one of them.
     */
    private int indexOfScreen(View view) {
        int childCount = getScreenCount();
        for (int index = 0; index < childCount; ++index) {
            if (getScreen(index) == view) {
                return index;
            }
        }
        return -1;
    }

    /**
     * A downward fling toggles the task's lock in the loader; the redraw lets the item show the
     * new state.
     */
    private void restoreDraggedItem(TaskItemView view) {
        taskModel.toggleLock(view.taskInfo);
        view.invalidate();
    }

    /**
     * Example: dx 10, dy 20, touch slop 16 and one finger gives 20 > 5 and 20 > 16, so the move is
     * a vertical drag; the slop is multiplied by the pointer count, so two fingers need more than
     * 32.
     */
    private boolean isVerticalDrag(MotionEvent event) {
        float absDistanceX = Math.abs(event.getX(0) - mLastMotionX);
        float absDistanceY = Math.abs(event.getY(0) - mLastMotionY);
        return absDistanceY > verticalDragRatio * absDistanceX && absDistanceY > touchSlop * event.getPointerCount();
    }

    /**
     * Rebuilds every screen from the adapter and keeps the previous screen index, clamped to the
     * new last screen; for example, index 5 with three screens left becomes 2.
     */
    private void reloadScreens() {
        int currentIndex = getCurrentScreenIndex();
        removeAllScreens();

        if (adapter != null) {
            int count = adapter.getCount();
            for (int index = 0; index < count; ++index) {
                View view = adapter.getView(index, null, this);
                addView(view);
            }

            if (currentIndex >= 0) {
                setCurrentScreen(currentIndex > getScreenCount() - 1 ? getScreenCount() - 1 : currentIndex);
            }
        }
    }

    public void setTaskModel(RecentTasksLoader aTaskModel) {
        taskModel = aTaskModel;
    }

    private Animator createDismissAnimator(View view) {
        Animator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.0f});
        Animator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.0f});

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{scaleXAnimator, scaleYAnimator});
        animatorSet.setDuration(100L);
        animatorSet.setInterpolator(new LinearInterpolator());

        return animatorSet;
    }

    /**
     * Shrinks the unlocked items among the current screen and up to three after it, staggered 100
     * ms apart; for example, current screen 2 with screen 3 locked starts screens 2, 4 and 5 at 0,
     * 100 and 200 ms. The reorder listener goes on the last animator started, so reordering runs
     * once, after the last shrink. If nothing started (all locked, or before Honeycomb), it runs
     * at once.
     */
    public void animateInitialScreens() {
        int delayedTime = 0;
        Animator animatorSet = null;

        int screenCount = getScreenCount();
        int endScreen = Math.min(getCurrentScreenIndex() + 4, screenCount);
        if (DeviceUtils.hasHoneycomb()) {
            for (int index = getCurrentScreenIndex(); index < endScreen; ++index) {
                TaskItemView view = (TaskItemView) getScreen(index);
                if (!view.taskInfo.locked) {
                    animatorSet = createDismissAnimator(view);
                    animatorSet.setStartDelay(delayedTime * 100);
                    animatorSet.start();
                    ++delayedTime;
                }
            }
        }

        if (animatorSet == null) {
            animateScreenReorder();
        } else {
            animatorSet.addListener(new ScreenReorderListener(this));
        }
    }

    /**
     * Walks backwards so removals never shift indices not yet visited, and collects each locked
     * screen's old offset from the current screen in ascending order. leftRemovedCount counts the
     * kept screens before the current one, and rightRemovedCount counts those four or more after
     * it. After the jump to screen 0, each survivor slides in from its old offset; the ones
     * counted left start at positions -left to -1, and the ones counted right start from position
     * 4 on.
     */
    final void animateScreenReorder() {
        // Offsets of the remaining screens relative to the current screen
        ArrayList delay = new ArrayList();
        int childCount = getScreenCount();
        int baseScreenIndex = getCurrentScreenIndex();

        int leftRemovedCount = 0;
        int rightRemovedCount = 0;
        for (int index = childCount - 1; index >= 0; --index) {
            TaskItemView view = (TaskItemView) getScreen(index);
            if (!view.taskInfo.locked) {
                removeScreen(index);
            } else {
                delay.add(0, index - baseScreenIndex);
                if (index < baseScreenIndex) {
                    leftRemovedCount++;
                } else if (index >= baseScreenIndex + 4) {
                    rightRemovedCount++;
                }
            }
        }

        setCurrentScreen(0);
        adapter.notifyDataSetChanged();

        // Example: current screen 2, seven screens, with 0, 3 and 6 locked. The offsets are -2, 1
        // and 4, and both counts are 1. Survivor 0 starts at -1 (diff -1), survivor 1 at 1 (diff
        // 0), and survivor 2 at 1 - 1 + 4 = 4 (diff 2), sliding two widths over 300 ms.
        int newCount = getScreenCount();
        for (int index = 0; index < newCount; ++index) {
            View view = getScreen(index);
            int targetScreenIndex = (Integer) delay.get(index);
            if (index < leftRemovedCount) {
                targetScreenIndex = index - leftRemovedCount;
            } else if (newCount - index <= rightRemovedCount) {
                targetScreenIndex = rightRemovedCount - (newCount - index) + 4;
            }

            int diff = targetScreenIndex - index;
            // Only Honeycomb and newer animate; on older releases the survivors appear in their
            // new order directly.
            if (DeviceUtils.hasHoneycomb()) {
                Animator translationX = ObjectAnimator.ofFloat(view, "translationX", new float[]{diff * mChildScreenWidth, 0.0f});
                translationX.setDuration(Math.abs(diff * 150));
                translationX.start();
            }
        }
    }
}
