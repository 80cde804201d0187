/*
 * Static helpers for views: collecting matching children, computing a parent's padded content box
 * in scrolled coordinates, and hit-testing a point against a view's frame. The others read a
 * background's height, set padding selectively, inflate layouts and detach a view from its parent.
 */
package miui.v5.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.internal.util.Predicate;

import java.util.Comparator;
import java.util.List;

public class ViewUtils {
    static final String TAG = ViewUtils.class.getName();

    /**
     * Shared comparator that sorts views by top edge in ascending order.
     */
    public static final Comparator<View> topComparator = new ViewTopComparator();

    /**
     * Appends matches to out without clearing it; only direct children are tested, in child index
     * order.
     */
    public static void collectChildren(final ViewGroup parent, final Predicate<View> predicate, final List<View> out) {
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);

            if (predicate.apply(child)) {
                out.add(child);
            }
        }
    }

    public static void computeContentBounds(final ViewGroup parent, final Rect bounds) {
        // With width 100, padding 10 on every side and no scroll, left is 10 and right is 100 - 10
        // = 90.
        bounds.left = parent.getScrollX() + parent.getPaddingLeft();
        bounds.top = parent.getScrollY() + parent.getPaddingTop();
        // Scroll offsets shift the box into the parent's scrolled coordinates, so scrollY 40 with
        // top padding 10 gives top 50.
        bounds.right = parent.getScrollX() + parent.getWidth() - parent.getPaddingRight();
        bounds.bottom = parent.getScrollY() + parent.getHeight() - parent.getPaddingBottom();
    }

    public static boolean isPointInView(final View view, final int x, final int y) {
        // The comparisons are strict, so a point on any edge counts as outside. x and y must be in
        // the parent's coordinates, as getLeft and getTop are.
        return x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom();
    }

    public static int getBackgroundHeight(final View view) {
        final Drawable background = view.getBackground();

        // Returns -1 for a missing background; a drawable without an intrinsic height also reports
        // -1.
        return background != null ? background.getIntrinsicHeight() : -1;
    }

    public static void setPaddingOrKeep(final View view, final int left, final int top, final int right, final int bottom) {
        // A negative argument keeps that side's current padding, so setPaddingOrKeep(v, -1, 8, -1,
        // -1) changes only the top.
        view.setPadding(left < 0 ? view.getPaddingLeft() : left, top < 0 ? view.getPaddingTop() : top, right < 0 ? view.getPaddingRight() : right,
                bottom < 0 ? view.getPaddingBottom() : bottom);
    }

    public static View inflate(final Context context, final int resource, final ViewGroup parent, final boolean attachToParent) {
        return LayoutInflater.from(context).inflate(resource, parent, attachToParent);
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    public static void removeFromParent(final View view) {
        final ViewParent parent = view.getParent();

        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
