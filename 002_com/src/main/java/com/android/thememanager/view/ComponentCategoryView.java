package com.android.thememanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

public class ComponentCategoryView extends LinearLayout {

	private FixedHeightGridView gridView;
 	private TextView titleView;
	
	public ComponentCategoryView(Context context) {
		this(context, null);
	}

	public ComponentCategoryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ComponentCategoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init();
	}
	
	/**
	 * The null check on titleView keeps the lookups from running more than once.
	 */
	private void init() {
		if (null == titleView) {
			titleView = (TextView) findViewById(R.id.title);
			gridView = (FixedHeightGridView) findViewById(R.id.grid);
		}
	}
}
