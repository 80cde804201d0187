package ixtavex.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.miui.selterix.R;
import ming.widget.util.StatePosition;

/**
 * 单选按钮
 */
public class RadioButton extends CheckableBase {
	private int mPosition = 3;

	/**
	 * 构造RadioButton
	 * @param context 应用程序环境
	 * @param attrs 包括RadioButton的xml属性，一般在xml中声明
	 * @param defStyle 默认样式属性
	 */
	public RadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MiuiRadioButton, defStyle, 0);
		// Reads -1 when the attribute is absent. The position is applied right away so both
		// drawables match it.
		mPosition = a.getInt(0, -1);
		a.recycle();
		setPosition(mPosition);
	}

	/**
	 * 构造RadioButton
	 * @param context 应用程序环境
	 */
	public RadioButton(Context context) {
		// Passing null attrs means only the radioButtonStyle theme default supplies attributes.
		this(context, null);
	}

	/**
	 * 构造RadioButton
	 * @param context 应用程序环境
	 * @param attrs 包括RadioButton的xml属性，一般在xml中声明
	 */
	public RadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.radioButtonStyle);
	}

	/**
	 * 改变单选按钮的背景位置。将会改变背景图片。
	 * @param pos 要设置的背景位置。仅允许StatePosition中指定的类型
	 */
	public void setPosition(int pos) {
		mPosition = pos;
		// Changing the position replaces both the button drawable and the background.
		buttonDrawable = StatePosition.getRadioButtonDrawable(mPosition,
				getContext());
		setBackgroundDrawable(StatePosition.getPreferenceBackgroud(mPosition, getContext()));
	}

	/**
	 * 按在一组中的顺序和总数设置单选按钮的背景位置。
	 * @param group 在一组中此单选按钮的顺序
	 * @param count 总共的单选按钮个数
	 */
	public void setPosition(int group, int count) {
		// Maps an index within a group of count buttons to a StatePosition position.
		setPosition(StatePosition.getPosition(
				group, count));
	}

	/**
	 * 将单选按钮切换至选中状态
	 */
	@Override
	public void toggle() {
		// Once checked, toggle never unchecks. Only setChecked or the group can clear it.
		if (!isChecked()) {
			super.toggle();
		}
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Accessibility reports this class name rather than the superclass's.
		event.setClassName(RadioButton.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(RadioButton.class.getName());
	}

}
