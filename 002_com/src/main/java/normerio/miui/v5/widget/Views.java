package normerio.miui.v5.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import normerio.miui.v5.view.ViewPager;

/** View helpers of the v5 screens. */
public class Views {
    private Views() {
    }

    public static View inflate(Context context, int layout, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layout, parent, attachToRoot);
    }

    /** Sets the padding; a side given as -1 keeps what it has. */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left == -1 ? view.getPaddingLeft() : left, top == -1 ? view.getPaddingTop() : top,
                right == -1 ? view.getPaddingRight() : right, bottom == -1 ? view.getPaddingBottom() : bottom);
    }

    /** The width of the view's background drawable, or 0 when it has none. */
    public static int getBackgroundWidth(View view) {
        Drawable background = view.getBackground();
        return background == null ? 0 : background.getIntrinsicWidth();
    }

    /** Hands each page change to its listeners, in the order they were added. */
    public static class ComposedPageChangeListener implements ViewPager.OnPageChangeListener {
        private final ArrayList<ViewPager.OnPageChangeListener> mListeners = new ArrayList<ViewPager.OnPageChangeListener>();

        public void add(ViewPager.OnPageChangeListener listener) {
            mListeners.add(listener);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            for (ViewPager.OnPageChangeListener l : mListeners) {
                l.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (ViewPager.OnPageChangeListener l : mListeners) {
                l.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            for (ViewPager.OnPageChangeListener l : mListeners) {
                l.onPageScrollStateChanged(state);
            }
        }
    }
}
