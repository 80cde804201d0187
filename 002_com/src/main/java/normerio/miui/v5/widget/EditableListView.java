/*
 * Adds select-all, deselect-all and checked-state syncing for multi-choice mode to a ListView. The
 * adapter and multi-choice listener that callers pass in are each wrapped before ListView sees
 * them. getAdapter returns the caller's adapter, while the code here reads the adapter ListView
 * holds through super.getAdapter(). Bulk checking writes AbsListView's checked positions directly,
 * and its checked-id map and checked count by reflection. It then redraws the visible rows and
 * refreshes the action mode's title, button and menu. Nothing is changed unless an action mode
 * helper is set.
 */
package normerio.miui.v5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;

import com.xiaomi.common.library.reflect.ReflectUtils;

import normerio.miui.v5.view.ActionModeHelper;

public class EditableListView extends ListView {
	ActionModeHelper actionMode;
	private ChoiceModeAdapter adapterWrapper;

	private static final String TAG = EditableListView.class.getSimpleName();
	/**
	 * Looked up once in the static block; it stays null if AdapterView has no mDataChanged field.
	 */
	private static Field dataChangedField;

	static {
		try {
			dataChangedField = AdapterView.class.getDeclaredField("mDataChanged");
			dataChangedField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			Log.d(TAG, "NoSuchFieldException", e);
		}
	}

	public EditableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void selectAll() {
		setAllChecked(true);
	}

	public void deselectAll() {
		setAllChecked(false);
	}

	public boolean isAllSelected() {
		ListAdapter adapter = getAdapter();
		// Compares the checked total with the enabled rows between headers and footers. With an
		// adapter that has no enabled rows and nothing checked, this gives 0 == 0 and reports
		// true.
		return adapter != null && getCheckedItemCount() == countEnabledItems();
	}

	public boolean hasActionMode() {
		return actionMode != null;
	}

	/**
	 * 包装原来的Adapter。
	 *
	 * @param adapter
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		adapterWrapper = new ChoiceModeAdapter(this);
		adapterWrapper.setWrapped(adapter);

		super.setAdapter(adapterWrapper);
	}

	@Override
	public ListAdapter getAdapter() {
		// Hands back the caller's adapter rather than the wrapper; header-aware position code here
		// uses super.getAdapter() instead.
		return adapterWrapper != null ? adapterWrapper.getWrappedAdapter() : null;
	}

	private ChoiceModeCallback choiceModeListener;

	@Override
	public void setMultiChoiceModeListener(AbsListView.MultiChoiceModeListener listener) {
		choiceModeListener = new ChoiceModeCallback(this);
		choiceModeListener.setWrapped(listener);

		super.setMultiChoiceModeListener(choiceModeListener);
	}

	protected void setAllChecked(boolean checked) {
		if (canSelectItems()) {
			// Acts only when the state would change: checking needs some enabled row still
			// unchecked, and unchecking needs at least one checked row.
			if (checked ? !isAllSelected() : getCheckedItemCount() != 0) {
				if (checked) {
					final ListAdapter adapter = super.getAdapter();
					final int headerCount = getHeaderViewsCount();
					// The scan covers positions from headerCount up to count minus footerCount;
					// with 2 headers, 1 footer and 10 items it visits positions 2 to 8.
					final int adapterEndIndex = adapter.getCount() - getFooterViewsCount();
					final SparseBooleanArray checkedPositions = getCheckedItemPositions();
					// The id map is kept in step with the position map only when it exists and the
					// adapter has stable ids.
					final LongSparseArray<Integer> longSparseArray = (LongSparseArray<Integer>) ReflectUtils.getFieldValue(this,
							"mCheckedIdStates");
					final boolean needUpdateIdStates = longSparseArray != null && adapter.hasStableIds();
					// Counting starts from the current total and skips rows already checked, so
					// none is counted twice.
					int checkedItemCount = getCheckedItemCount();
					int i = headerCount;

					while (i < adapterEndIndex) {
						if (adapter.isEnabled(i)) {
							if (checked) {
								if (checkedPositions.get(i)) {
									i++;
									continue;
								}
								++checkedItemCount;
							} else {
								if (checkedPositions.get(i)) {
									--checkedItemCount;
								} else {
									i++;
									continue;
								}
							}

							checkedPositions.put(i, checked);
							if (needUpdateIdStates) {
								if (checked) {
									longSparseArray.put(adapter.getItemId(i), i);
								} else {
									longSparseArray.delete(adapter.getItemId(i));
								}
							}
						}
						i++;
					}

					// Without this write, getCheckedItemCount would keep the old total, because
					// the positions were set directly.
					ReflectUtils.setFieldValue(AbsListView.class, "mCheckedItemCount", this, checkedItemCount);
				} else {
					// Unchecking everything needs no scan; clearChoices resets positions, ids and
					// count in one call.
					clearChoices();
				}
				// Rows already on screen keep their old checkbox and activated states until they
				// are refreshed here.
				refreshChildStates();
				updateActionMode(actionMode);
			}
		}
	}

	protected boolean canSelectItems() {
		return getAdapter() != null && actionMode != null;
	}

	protected void updateItemState(View itemView, int position, long id) {
		if (!isHeaderOrFooterPosition(position)) {
			boolean checked = getCheckedItemPositions().get(position);

			CheckBox checkBox = findCheckBox(itemView);
			if (checkBox != null) {
				checkBox.setChecked(checked);
			}

			itemView.setActivated(checked);
		}
	}

	protected void refreshChildStates() {
		// Visible child i sits at adapter position getFirstVisiblePosition() + i, header positions
		// included; updateItemState skips those.
		int previousHeaderViewCount = getFirstVisiblePosition();
		final int visibleChildCount = getChildCount();

		for (int i = 0; i < visibleChildCount; ++i) {
			final View visibleChild = getChildAt(i);
			final int index = previousHeaderViewCount + i;

			updateItemState(visibleChild, index, super.getAdapter().getItemId(index));
		}
	}

	protected void updateActionMode(ActionModeHelper actionMode) {
		if (actionMode != null) {
			final int checkedCount = getCheckedItemCount();
			final Resources res = getContext().getResources();

			// With nothing checked a fixed title is shown; otherwise a plural string formatted
			// with the count.
			if (checkedCount == 0) {
				actionMode.setTitle(res.getString(2131493790));
			} else {
				actionMode.setTitle(String.format(
						res.getQuantityString(2131820544, getCheckedItemCount()),
						getCheckedItemCount()));
			}

			int defaultTitle = isAllSelected()
					? 2131493789
					: 2131493788;
			actionMode.setButtonText(android.R.id.button2, defaultTitle);
			actionMode.getMenu().setGroupEnabled(0, getCheckedItemCount() != 0);
		}
	}

	protected boolean isHeaderOrFooterPosition(int position) {
		final int headerCount = getHeaderViewsCount();
		final int end = super.getAdapter().getCount() - getFooterViewsCount();
		// With 1 header, 2 footers and 10 adapter items, positions 0, 8 and 9 are header or
		// footer.
		return position < headerCount || position >= end;
	}

	protected CheckBox findCheckBox(View itemView) {
		// The checkbox is cached in the row's tag under key Integer.MAX_VALUE, so findViewById
		// runs once per row view that has one. Rows without one are searched again on every call.
		CheckBox checkBox = (CheckBox) itemView.getTag(Integer.MAX_VALUE);
		if (checkBox == null) {
			checkBox = (CheckBox) itemView.findViewById(android.R.id.checkbox);
			if (checkBox != null) {
				itemView.setTag(Integer.MAX_VALUE, checkBox);
			}
		}
		return checkBox;
	}

	protected int countEnabledItems() {
		ListAdapter adapter = super.getAdapter();
		int count = 0;
		if (adapter != null) {
			int headerCount = getHeaderViewsCount();
			int adapterEndIndex = adapter.getCount() - getFooterViewsCount();
			int i = headerCount;
			while (i < adapterEndIndex) {
				if (adapter.isEnabled(i))
					count++;
				i++;
			}
		}
		return count;
	}

	private void setDataChangedFlag(EditableListView list, boolean flag) {
		try {
			dataChangedField.set(list, flag);
		} catch (IllegalArgumentException e) {
			Log.d(TAG, "IllegalArgumentException", e);
		} catch (IllegalAccessException e) {
			Log.d(TAG, "IllegalAccessException", e);
		}
	}

	/*
	 * Resets AdapterView.mDataChanged through reflection after the click,
	 * unless the platform check says the flag is to be kept.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		boolean handled = super.performItemClick(view, position, id);
		// Uses the field from the static block, and failures are logged rather than thrown.
		if (!ming.util.PlatformUtils.keepsDataChangedFlag()) {
			setDataChangedFlag(this, false);
		}
		return handled;
	}
}
