/*
 * Keeps one selected tab among TextViews inflated into this layout. addTab inflates each tab and
 * makes the bar its click handler. onClick and selectTab mark the chosen child selected, clear the
 * rest and store its index, but only clicks notify the TabChangedListener.
 */
package com.android.providers.downloads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabBar extends LinearLayout implements View.OnClickListener {
	
	private static final String LOGTAG = TabBar.class.getName();

	public static final int INVALID_POSITION = -1;

	private TabBar.TabChangedListener mTabChangedListener;
	/**
	 * Stays -1 until a tab is clicked or selected.
	 */
	private int mSelectedTabIndex = INVALID_POSITION;

	public TabBar(Context context) {
		super(context);
	}

	public TabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Children are matched to v by identity; if v is not a child, every tab is deselected and the
	 * stored index is kept.
	 */
	public void onClick(View v) {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child == v) {
				child.setSelected(true);
				mSelectedTabIndex = i;
				if (mTabChangedListener != null) {
					mTabChangedListener.onTabChanged(mSelectedTabIndex);
				}
			} else {
				child.setSelected(false);
			}
		}
	}

	public void setTabChangedListener(TabBar.TabChangedListener tabChangedListener) {
		mTabChangedListener = tabChangedListener;
	}

	public void addTab(int viewId, int paddingDp) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// paddingDp is the layout resource inflated and viewId the string resource shown.
		TextView tv = (TextView) li.inflate(paddingDp, this, false);
		tv.setText(viewId);
		tv.setOnClickListener(this);
		addView(tv);
	}

	public void selectTab(int index) {
		// Out-of-range indices are ignored; selectTab(-1) passes and deselects every tab.
		if (index != INVALID_POSITION && (index < 0 || index >= getChildCount())) {
			return;
		}

		mSelectedTabIndex = index;

		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).setSelected(i == index);
		}
	}

	public int getSelectedTabIndex() {
		return mSelectedTabIndex;
	}

	public interface TabChangedListener {
		void onTabChanged(int index);
	}
}
