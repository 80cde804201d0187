package com.android.thememanager.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.util.ResourceStrings;
import com.miui.selterix.R;

import java.util.List;

/**
 * One category of the component screen: its title over a grid of components (wallpaper, lock
 * style, ringtone ...), each its icon on its background and its name; a component opens the theme
 * list of its resource type.
 */
public class ComponentCategoryView extends LinearLayout {

	private FixedHeightGridView gridView;
 	private TextView titleView;
	private ComponentAdapter adapter;
	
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

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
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

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	/** The components by their resource type flags, with the icon and background of each. */
	public void setComponentItems(List<Long> flags, List<Integer> iconIds, List<Integer> bgIds) {
		adapter = new ComponentAdapter(flags, iconIds, bgIds);
		gridView.setAdapter(adapter);
	}

	/** Binds the components again (their names and art may have changed). */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private class ComponentAdapter extends BaseAdapter {
		private final List<Long> flags;
		private final List<Integer> iconIds;
		private final List<Integer> bgIds;

		ComponentAdapter(List<Long> flags, List<Integer> iconIds, List<Integer> bgIds) {
			this.flags = flags;
			this.iconIds = iconIds;
			this.bgIds = bgIds;
		}

		@Override
		public int getCount() {
			return flags.size();
		}

		@Override
		public Long getItem(int position) {
			return flags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return flags.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
			final long flag = flags.get(position);
			int icon = position < iconIds.size() ? iconIds.get(position) : 0;
			item.setText(ResourceStrings.getStringIdForFlag(flag));
			item.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
			item.setBackgroundResource(position < bgIds.size() ? bgIds.get(position) : 0);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), ThemeTabActivity.class);
					intent.putExtra("REQUEST_RESOURCE_TYPE", flag);
					getContext().startActivity(intent);
				}
			});
			return item;
		}
	}
}
