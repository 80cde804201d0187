/*
 * A GridView that measures to its full content height and keeps all visible cells at one height.
 * After each layout pass, updateGridViewHeight takes the tallest child and, when that differs from
 * the stored value, writes it into every child's layout params, which asks for another layout.
 * FixedGridAdapter applies the stored height to views as the adapter hands them out, so new cells
 * match before they are laid out.
 */
package ming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import ming.annotation.MiuiLiteHook;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_CLASS)
public class FixedHeightGridView extends GridView {

    private int mChildMaxHeight;

    public FixedHeightGridView(Context context) {
        super(context);
        mChildMaxHeight = 0;
    }

    public FixedHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChildMaxHeight = 0;
    }

    public FixedHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mChildMaxHeight = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode occupies the top two bits of a MeasureSpec, so the size is shifted right to fit
        // the remaining bits. AT_MOST with this huge bound lets GridView report the height of all
        // its rows instead of scrolling, as needed inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();

        // Give every child the same height after each layout pass
        updateGridViewHeight();
    }

    public void updateGridViewHeight() {
        boolean askReLayout = false;
        int tmpMaxHeight = 0;
        int i;

        // Only children currently attached are examined; with none, the maximum is 0.
        for (i = 0; i < this.getChildCount(); i++) {
            final View v = this.getChildAt(i);
            tmpMaxHeight = Math.max(tmpMaxHeight, v.getHeight());
        }

        if (tmpMaxHeight != mChildMaxHeight) {
            askReLayout = true;
        }
        // Once every child already has the maximum height, the next pass finds no change and the
        // chain of relayouts stops.
        if (askReLayout) {
            mChildMaxHeight = tmpMaxHeight;
            for (i = 0; i < this.getChildCount(); i++) {
                final View v = this.getChildAt(i);
                final ViewGroup.LayoutParams layout = v.getLayoutParams();
                layout.height = mChildMaxHeight;
                v.setLayoutParams(layout);
            }
        }
    }

    public int getChildMaxHeight() {
        return mChildMaxHeight;
    }

    public void setChildMaxHeight(int height) {
        mChildMaxHeight = height;
    }

    public static abstract class FixedGridAdapter extends BaseAdapter {
        FixedHeightGridView mFixGridView;

        public FixedGridAdapter(FixedHeightGridView fg) {
            mFixGridView = fg;
        }

        public abstract View getChildView(int position, View convertView, ViewGroup parent);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = getChildView(position, convertView, parent);
            // A stored height of 0 means no layout pass has set one yet, so the view is returned
            // untouched.
            if (v != null && mFixGridView.getChildMaxHeight() != 0) {
                ViewGroup.LayoutParams layout = v.getLayoutParams();
                if (layout == null) {
                    layout =
                            new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT, 0);
                    v.setLayoutParams(layout);
                }
                // layout is the same object attached to the view, so changing its height after
                // setLayoutParams still takes effect.
                layout.height = mFixGridView.getChildMaxHeight();
            }
            return v;
        }
    }
}
