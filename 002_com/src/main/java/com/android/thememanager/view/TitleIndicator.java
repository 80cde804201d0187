package com.android.thememanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import miui.v5.view.ViewPager;

/**
 * The row of tab titles above a tabbed pager, with a bar under the current tab that follows the
 * pager's scroll. Tapping a title turns the pager to that page.
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener {
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private int mScrollX;

    public TitleIndicator(Context context) {
        this(context, null);
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void addTab(TabItem tab) {
        TextView title = new TextView(getContext());
        title.setText(tab.title);
        title.setGravity(Gravity.CENTER);
        if (tab.icon != -1) {
            title.setCompoundDrawablesWithIntrinsicBounds(0, tab.icon, 0, 0);
        }
        title.setOnClickListener(this);
        addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    public int getTabCount() {
        return getChildCount();
    }

    /** Marks tab index as the current one; the others are unmarked. */
    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /** Taps on the titles are taken or ignored (ignored while a page is being edited). */
    public void setTabsEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Moves the bar to follow the pager: scrollX is the pager's scroll in pixels, one page width
     * per tab.
     */
    public void updateIndicatorPosition(int scrollX) {
        mScrollX = scrollX;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        if (index >= 0 && mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count == 0 || mViewPager == null) {
            return;
        }
        int tabWidth = getWidth() / count;
        int pageWidth = mViewPager.getWidth() + mViewPager.getPageMargin();
        float left = pageWidth > 0 ? (float) mScrollX * tabWidth / pageWidth : 0;
        float barHeight = 4 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - barHeight, left + tabWidth, getHeight(), mIndicatorPaint);
    }
}
