/*
 * An ActionBar.Tab implementation whose state lives in plain fields, while display and selection
 * are left to the owning TabContainerLayout. Setting text or an icon asks the owner to refresh the
 * tab view at the stored position, and select hands the tab back to the owner's selectTab. Custom
 * views are not supported: both setters log a warning and getCustomView returns null.
 */
package miui.v5.widget;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

class LayoutTab extends ActionBar.Tab {
	final TabContainerLayout owner;
	private CharSequence contentDescription;
	private Drawable mIcon;
	private CharSequence mText;
	/**
	 * Read by the owner's dispatch methods on every selection change, so replacing it through
	 * setTabListener takes effect from the next change.
	 */
	private ActionBar.TabListener callback;
	private Object mTag;
	/**
	 * Child index inside the owner's strip, or -1 until setPosition is called (for example by
	 * updateTabPositions); update does nothing while it is negative.
	 */
	private int mPosition = -1;

	public LayoutTab(TabContainerLayout owner, ActionBar.TabListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public Object getTag() {
		return mTag;
	}

	@Override
	public ActionBar.Tab setTag(Object tag) {
		mTag = tag;
		return this;
	}

	public ActionBar.TabListener getCallback() {
		return callback;
	}

	@Override
	public View getCustomView() {
		return null;
	}

	@Override
	public ActionBar.Tab setCustomView(View view) {
		Log.w(TabContainerLayout.TAG, "custom is unsupported");
		return this;
	}

	@Override
	public ActionBar.Tab setCustomView(int layoutResId) {
		Log.w(TabContainerLayout.TAG, "custom is unsupported");
		return this;
	}

	@Override
	public Drawable getIcon() {
		return mIcon;
	}

	@Override
	public CharSequence getText() {
		return mText;
	}

	@Override
	public ActionBar.Tab setIcon(Drawable icon) {
		mIcon = icon;
		update();
		return this;
	}

	@Override
	public ActionBar.Tab setIcon(int icon) {
		Drawable iconDrawable = owner.getResources().getDrawable(icon);
		// The resource drawable is given its intrinsic size as bounds before it is stored.
		iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(),
				iconDrawable.getIntrinsicHeight());
		return setIcon(iconDrawable);
	}


	@Override
	public ActionBar.Tab setText(CharSequence text) {
		mText = text;
		update();
		return this;
	}

	@Override
	public ActionBar.Tab setText(int resId) {
		return setText(owner.getResources().getText(resId));
	}

	@Override
	public void select() {
		owner.selectTab(this);
	}

	@Override
	public ActionBar.Tab setContentDescription(int resId) {
		return setContentDescription(owner.getResources().getText(resId));
	}

	@Override
	public ActionBar.Tab setContentDescription(CharSequence contentDesc) {
		contentDescription = contentDesc;
		return this;
	}

	@Override
	public CharSequence getContentDescription(){
		return contentDescription;
	}

	@Override
	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	@Override
	public ActionBar.Tab setTabListener(ActionBar.TabListener listener) {
		this.callback = listener;
		return this;
	}

	private void update() {
		// A tab that has no position yet keeps the new text or icon without any redraw, and it
		// shows once a position is set and the owner refreshes it.
		if (mPosition >= 0) {
			owner.updateTab(mPosition);
		}
	}


	
}
