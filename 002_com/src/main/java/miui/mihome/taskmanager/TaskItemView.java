/*
 * Shows one task as a tile inside a TasksView: the icon sits above the label, and width is fixed
 * at a quarter of the screen. create inflates the tile, attaches the TaskInfo and loads three
 * badges. A press makes the tile the parent's dragged item. While the parent is dragging, a tile
 * moved down past half the fling threshold shows a removal badge at its resting spot, and a tile
 * moved up fades toward 0.4 alpha. Selected tasks also get a corner badge.
 */
package miui.mihome.taskmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher2.ResConfig;

import ming.util.VersionManager;

import miui.mihome.content.theme.ContentHelper;

public class TaskItemView extends TextView {
    /**
     * Drag offset used in place of translationY when view translation is unavailable on older
     * platforms.
     */
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetY() {
        return offsetY;
    }

    private float offsetY;
    private Drawable topBadge;
    private Drawable topBadgeSelected;
    private Drawable cornerBadge;
    TaskInfo taskInfo;

    public TaskItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TaskItemView create(Context context, TaskInfo item) {
        // Inflated with no parent, so the layout root must be a TaskItemView for the cast to work.
        TaskItemView view = (TaskItemView) LayoutInflater.from(context).inflate(R.layout.task_item, null);
        view.taskInfo = item;
        Drawable icon = item.getIcon();
        icon.setBounds(0, 0, ContentHelper.iconWidth, ContentHelper.iconHeight);
        view.setCompoundDrawables(null, icon, null, null);
        view.setText(item.getLabel());
        view.topBadge = context.getResources().getDrawable(R.drawable.ic_remove_mask);
        view.topBadgeSelected = context.getResources().getDrawable(R.drawable.ic_remove_mask_selected);
        view.cornerBadge = context.getResources().getDrawable(R.drawable.item_right_top_mask);
        return view;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Badge bounds are computed only on the first sizing, when the old width is 0.
        if (oldWidth == 0) {
            int x = (width - topBadge.getIntrinsicWidth()) / 2;
            // Centres the top badge vertically within the top compound padding, the area above the
            // text.
            int y = (getCompoundPaddingTop() - topBadge.getIntrinsicHeight()) / 2;
            Rect bounds = new Rect(x, y, x + topBadge.getIntrinsicWidth(), y + topBadge.getIntrinsicHeight());
            topBadge.setBounds(bounds);
            topBadgeSelected.setBounds(bounds);
            // For a width of 180, an icon width of 120 and a badge width of 30: 180 minus 60/2.5
            // minus 30 gives x = 126.
            x = (int) (width - (float) (width - getCompoundDrawables()[1].getBounds().width()) / 2.5f - cornerBadge.getIntrinsicWidth());
            cornerBadge.setBounds(x, 0, x + cornerBadge.getIntrinsicWidth(), cornerBadge.getIntrinsicHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(ResConfig.getScreenWidth() / 4, MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((TasksView) getParent()).setDraggedItem(this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (VersionManager.isLaterThanHoneycombMR2()) {
            // Half the parent's fling threshold is where the removal badge appears and where
            // fading starts.
            int dragThreshold = ((TasksView) getParent()).flingThreshold / 2;
            if (((TasksView) getParent()).dragging) {
                if (getTranslationY() > dragThreshold) {
                    // Undoes the view's own translation so the badge is drawn at the tile's
                    // resting position, then the translation is restored.
                    canvas.translate(0, -getTranslationY());
                    if (taskInfo.selected) {
                        topBadgeSelected.draw(canvas);
                    } else {
                        topBadge.draw(canvas);
                    }
                    canvas.translate(0, getTranslationY());
                }

                if (getTranslationY() < -dragThreshold) {
                    // With a threshold of 50, a translationY of -75 gives 0.5, so alpha becomes
                    // 0.7; at -100 or beyond, alpha stays at 0.4.
                    float alpha = 1 - (-dragThreshold - getTranslationY()) / dragThreshold;
                    if (alpha <= 0) {
                        setAlpha(0.4f);
                    } else {
                        setAlpha(0.4f + alpha * 0.6f);
                    }
                } else {
                    if (getAlpha() != 1f) {
                        setAlpha(1f);
                    }
                }
            }
        } else {
            if (((TasksView) getParent()).dragging
                    && getOffsetY() > ((TasksView) getParent()).flingThreshold / 2) {
                canvas.translate(0, -getOffsetY());
                if (taskInfo.selected) {
                    topBadgeSelected.draw(canvas);
                } else {
                    topBadge.draw(canvas);
                }
                canvas.translate(0, getOffsetY());
            }
        }
        super.onDraw(canvas);
        // Drawn after the text and icon, so the corner badge sits on top of them.
        if (taskInfo.selected) {
            cornerBadge.draw(canvas);
        }
    }

    @Override
    public void setScaleX(float scaleX) {
        // redraw the parent as well when scaled
        super.setScaleX(scaleX);
        // Only invalidates when the parent is a ViewGroup.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).invalidate();
        }
    }
}
