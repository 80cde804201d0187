/*
 * Lays out one row of a progress timeline: bindItem sets the entry's text and time, then picks the
 * icon, padding and text colour from the entry's position. Colours and paddings are read once in
 * onFinishInflate, so bindItem is only valid after inflation.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.TimelineEntry;

public class ExpressProgressListItem extends LinearLayout {
	private Context mContext;
	private ImageView mIcon;
	private TextView contextView;
	private TextView timeView;
	private int primaryColor;
	private int secondaryColor;
	private int paddingVertical; //上下的padding值
	private int mPaddingLeft;

	public ExpressProgressListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mIcon = (ImageView)findViewById(R.id.progress_icon);
		contextView = (TextView)findViewById(R.id.context);
		timeView = (TextView)findViewById(R.id.time);
		primaryColor = mContext.getResources().getColor(R.color.v5_primary_text_color_light);
		secondaryColor = mContext.getResources().getColor(R.color.v5_secondary_text_color_light);
		paddingVertical = (int) mContext.getResources().getDimension(R.dimen.express_progress_item_padding_vertical);
		mPaddingLeft = (int) mContext.getResources().getDimension(R.dimen.express_progress_item_padding_left);
	}

	/**
	 * A first entry, including a lone one, gets top padding and the primary colour. The last gets
	 * bottom padding and the secondary colour, and middle entries get only left padding. For
	 * example, a three-entry list gives first, middle and last icons, with only the first row in
	 * the primary colour.
	 */
	public void bindItem(TimelineEntry entry) {
		contextView.setText(entry.getContext());
		timeView.setText(entry.getTime());
		// Both flags are tested before either alone, so a single entry takes the single icon
		// rather than the first-entry one.
		if (entry.isFirst() && entry.isLast()) {
			//当列表只有一项的时候
			setPadding(mPaddingLeft, paddingVertical, 0, 0);
			mIcon.setBackgroundResource(R.drawable.express_icon_single);
			contextView.setTextColor(primaryColor);
			timeView.setTextColor(primaryColor);
		} else if (entry.isFirst()) {
			setPadding(mPaddingLeft, paddingVertical, 0, 0);
			mIcon.setBackgroundResource(R.drawable.express_icon_first);
			contextView.setTextColor(primaryColor);
			timeView.setTextColor(primaryColor);
		} else if (entry.isLast()) {
			setPadding(mPaddingLeft, 0, 0, paddingVertical);
			mIcon.setBackgroundResource(R.drawable.express_icon_last);
			contextView.setTextColor(secondaryColor);
			timeView.setTextColor(secondaryColor);
		} else {
			setPadding(mPaddingLeft, 0, 0, 0);
			mIcon.setBackgroundResource(R.drawable.express_icon_middle);
			contextView.setTextColor(secondaryColor);
			timeView.setTextColor(secondaryColor);
		}
	}

}
