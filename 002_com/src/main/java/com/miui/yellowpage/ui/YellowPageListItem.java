/*
 * A row in a yellow-page detail list that shows one DetailEntry. bind picks the text style, line
 * mode, secondary action button, type icon and type label from the entry's flags and MIME type. It
 * sets every view's state on each call, so a reused row doesn't keep the previous entry's look.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.DetailEntry;

public class YellowPageListItem extends FrameLayout {
	private TextView dataView;
	private TextView typeView;
	private ImageView secondaryActionButton;
	private ImageView typeIconView;

	public YellowPageListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		typeView = ((TextView) findViewById(R.id.type));
		typeIconView = ((ImageView) findViewById(R.id.type_icon));
		dataView = ((TextView) findViewById(R.id.data));
		secondaryActionButton = ((ImageView) findViewById(R.id.secondary_action_button));
	}

	public void bind(DetailEntry detailEntry) {
		// Highlighted entries use the highlighted text appearance; all others use the primary list
		// style.
		if (detailEntry.isHighlighted())
			dataView.setTextAppearance(getContext(), R.style.HightlightedTextAppearance);
		else
			dataView.setTextAppearance(getContext(), R.style.YellowPageListItemTextAppearancePrimary);
		// Only "brief" and "address" entries may wrap onto several lines; every other type stays
		// on a single line.
		if ("brief".equals(detailEntry.getMimeType()))
			dataView.setSingleLine(false);
		else if("address".equals(detailEntry.getMimeType()))
			dataView.setSingleLine(false);
		else
			dataView.setSingleLine(true);
		dataView.setText(detailEntry.getData());
		// An entry with an action intent gets a clickable button that starts the intent through
		// OrderActionClickListener.
		if (detailEntry.getActionIntent() != null) {
	        // Padding is reset to zero because the social or provider branch adds right padding,
	        // and a reused row would otherwise keep it.
	        secondaryActionButton.setPadding(0, 0, 0, 0);
			// 0 is the value of View.VISIBLE.
			secondaryActionButton.setVisibility(0);
			secondaryActionButton.setImageDrawable(detailEntry.getActionIcon());
			secondaryActionButton.setOnClickListener(new OrderActionClickListener(this, detailEntry));
		} else {
			// Without an intent, "social" and "provider" entries still show their action icon,
			// with extra right padding from a dimension resource. No click listener is set in this
			// branch.
			if ("social".equals(detailEntry.getMimeType()) || "provider".equals(detailEntry.getMimeType())) {
		          secondaryActionButton.setImageDrawable(detailEntry.getActionIcon());
		          secondaryActionButton.setVisibility(0);
		          int padd = getResources().getDimensionPixelSize(R.dimen.yellow_page_list_item_secondary_action_padding_right);
		          secondaryActionButton.setPadding(0, 0, padd, 0);
		        }
		        else {
					// 8 is the value of View.GONE: every other entry without an intent has no
					// button.
					secondaryActionButton.setVisibility(8);
		        }
		}
		// Only the first entry of a group shows the type icon, so consecutive entries of one type
		// share a single icon.
		if (detailEntry.isFirst()) {
			typeIconView.setVisibility(View.VISIBLE);
			typeIconView.setImageResource(detailEntry.getTypeIconRes());
		} else
			typeIconView.setVisibility(View.GONE);
		// The type label shows only for "phone" or "provider" entries that have a non-empty type
		// string.
		if(("phone".equals(detailEntry.getMimeType()) || "provider".equals(detailEntry.getMimeType()))
				&& !TextUtils.isEmpty(detailEntry.getTypeString())) {
			typeView.setText(detailEntry.getTypeString());
			typeView.setVisibility(View.VISIBLE);
		} else 
			typeView.setVisibility(View.GONE);
	}
}
