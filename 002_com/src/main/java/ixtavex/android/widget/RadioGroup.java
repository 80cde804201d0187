/*
 * A LinearLayout that treats its RadioButton children as one choice, keeping the chosen button's
 * id in checkedId and reporting each change to an optional listener. check() unchecks the previous
 * button by id before checking the new one, and addView lets an already checked button that is
 * added take over the choice. The checkedButton attribute is only stored at construction and
 * applied in onFinishInflate. The ignoreCheckChanges flag is raised around the group's own
 * setChecked calls in addView and onFinishInflate.
 */
package ixtavex.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

import com.android.internal.R;

/**
 * 单选按钮组，能够容纳单选按钮的线性布局，实现同组互斥的选项操作。
 * @see ixtavex.android.widget.RadioButton
 */
public class RadioGroup extends LinearLayout {
	/** 当前选中的单选按钮id */
	int checkedId = -1;
	CheckedStateTracker checkedStateTracker;
	/** 监听子视图层级变化 */
	private HierarchyChangeWatcher hierarchyChangeWatcher;
	/** 标志位，为真时表示正在内部修改子视图的选中状态 */
	boolean ignoreCheckChanges = false;
	/** 选中状态改变事件 */
	private OnCheckedChangeListener onCheckedChangeListener;

	/** Told when the group's checked button changes; -1 when none is checked. */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(RadioGroup group, int checkedId);
	}

	/**
	 * 构造RadioGroup，默认的布局方式为垂直排列
	 * @param context 应用程序环境
	 */
	public RadioGroup(Context context) {
		super(context);
		setOrientation(VERTICAL);
		init();
	}

	/**
	 * 构造RadioGroup，默认的设定是从布局文件中读出的checkedButton的id
	 * @param context 应用程序环境
	 * @param attrs checkedButton和orientation两个关键属性
	 */
	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		int resId = android.R.attr.radioButtonStyle;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RadioGroup, resId, 0);

		// Index 1 of the styleable is read as a resource id; when it is absent the result is NO_ID
		// and checkedId stays -1.
		final int value = a.getResourceId(1, View.NO_ID);
		if (value != View.NO_ID) {
			checkedId = value;
		}

		// Index 0 holds the orientation, defaulting to VERTICAL.
		final int index = a.getInt(0, VERTICAL);
		setOrientation(index);

		a.recycle();
		init();
	}

	private void init() {
		checkedStateTracker = new RadioGroupTracker(this);
		hierarchyChangeWatcher = new HierarchyChangeWatcher(this);
		// This calls super because the override below only stores a listener in the watcher and
		// never installs it on the layout.
		super.setOnHierarchyChangeListener(hierarchyChangeWatcher);
	}

	/**
	 * 用户设置的监听器交给内部的hierarchyChangeWatcher代理。
	 */
	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// the user listener is delegated to our pass-through listener
		hierarchyChangeWatcher.mOnHierarchyChangeListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// checks the appropriate radio button as requested in the XML
		// file
		if (checkedId != View.NO_ID) {
			// This runs here, not in the constructor, because findViewById can only resolve the
			// button once the children are inflated; the listener is then told the id once.
			ignoreCheckChanges = true;
			setCheckedForView(checkedId, true);
			ignoreCheckChanges = false;
			setCheckedIdInternal(checkedId);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// This runs before super.addView, so findViewById(checkedId) sees only the existing
		// children. For example, with 5 checked, adding checked button 9 unchecks 5 and reports 9.
		if (child instanceof RadioButton) {
			final RadioButton button = (RadioButton) child;
			if (button.isChecked()) {
				ignoreCheckChanges = true;
				if (checkedId != -1) {
					setCheckedForView(checkedId, false);
				}
				ignoreCheckChanges = false;
				setCheckedIdInternal(button.getId());
			}
		}

		super.addView(child, index, params);
	}

	/**
	 * 选中id表示的单选框，check(-1)表示清空选中状态
	 * @param id 选中id表示的单选框
	 */
	public void check(int id) {
		// Checking the current id again returns without notifying. check(-1) always goes on, so
		// the listener gets -1 even if nothing was checked. With 5 checked, check(7) unchecks 5,
		// checks 7 and reports 7.
		if (id != -1 && (id == checkedId)) {
			return;
		}

		if (checkedId != -1) {
			setCheckedForView(checkedId, false);
		}

		if (id != -1) {
			setCheckedForView(id, true);
		}

		setCheckedIdInternal(id);
	}

	/**
	 * Every change goes through here, clearing included, so the listener hears each new id.
	 */
	final void setCheckedIdInternal(int id) {
		checkedId = id;
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, checkedId);
		}
	}

	final void setCheckedForView(int id, boolean checked) {
		// An id that does not resolve to a RadioButton in this subtree is ignored, but callers
		// still record it as checkedId.
		View view = findViewById(id);
		if (view != null && view instanceof RadioButton) {
			((RadioButton) view).setChecked(checked);
		}
	}

	/**
	 * 返回当前被选中的单选框id
	 * @return 当前被选中的单选框id
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	/**
	 * 清除所有选择项的选中状态
	 */
	public void clearCheck() {
		check(-1);
	}

	/**
	 * 设置在选择项（且选择项在此容器内）状态改变时进行的操作。
	 * @param listener 选择项状态改变时的处理对象
	 */
	public void setOnCheckedChangeListener(
			OnCheckedChangeListener listener) {
		onCheckedChangeListener = listener;
	}

	@Override
	public RadioGroupLayoutParams generateLayoutParams(AttributeSet attrs) {
		return new RadioGroupLayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only RadioGroupLayoutParams count as valid, which matches what both generators return.
		return p instanceof RadioGroupLayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new RadioGroupLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(RadioGroup.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(RadioGroup.class.getName());
	}
}
