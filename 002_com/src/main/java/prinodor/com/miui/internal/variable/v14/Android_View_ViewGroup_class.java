/*
 * Hooks ViewGroup so that ViewGroupStateHelper learns of child changes: adds and removes for any
 * group that is not an AbsListView, child visibility changes for every group, and the inflation
 * attributes after the platform reads them. dispatchSetPressed is replaced outright and passes
 * pressed state to children by its own rule, without calling the original.
 */
package prinodor.com.miui.internal.variable.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import ixtavex.internal.util.view.ViewGroupAccessor;

import prinodor.com.miui.internal.widget.ViewGroupStateHelper;

public class Android_View_ViewGroup_class extends prinodor.com.miui.internal.variable.Android_View_ViewGroup_class {

	@Override
	public void buildProxy(){
		// Both removeFromArray overloads are attached: (I)V removes one index and (II)V removes a
		// range.
		attachMethod("addInArray", "(Landroid/view/View;I)V");
		attachMethod("removeFromArray", "(I)V");
		attachMethod("removeFromArray", "(II)V");
		attachMethod("onChildVisibilityChanged", "(Landroid/view/View;I)V");
		attachMethod("initFromAttributes", "(Landroid/content/Context;Landroid/util/AttributeSet;)V");
		attachMethod("dispatchSetPressed", "(Z)V");
	}
	
	@Override
	protected void handle() {
		handleAddInArray(0, null, null, 0);
		handleRemoveFromArray(0, null, 0);
		handleRemoveFromArray(0, null, 0, 0);
		handleOnChildVisibilityChanged(0, null, null, 0);
		handleInitFromAttributes(0, null, null, null);
		handleDispatchSetPressed(0, null, false);
	}

	protected void handleAddInArray(long _iid, ViewGroup self, View view, int index) {
		originalAddInArray(_iid, self, view, index);
		// AbsListView is excluded for adds and removes only. Visibility changes below are reported
		// for lists too.
		if (!(self instanceof AbsListView)) {
			ViewGroupStateHelper.onChildrenChanged(self);
		}
	}

	protected void handleRemoveFromArray(long _iid, ViewGroup self, int index) {
		originalRemoveFromArray(_iid, self, index);
		if (!(self instanceof AbsListView)) {
			ViewGroupStateHelper.onChildrenChanged(self);
		}
	}

	protected void handleRemoveFromArray(long _iid, ViewGroup self, int start, int count) {
		originalRemoveFromArray(_iid, self, start, count);
		if (!(self instanceof AbsListView)) {
			ViewGroupStateHelper.onChildrenChanged(self);
		}
	}

	protected void handleOnChildVisibilityChanged(long _iid, ViewGroup self, View child, int visibility) {
		originalOnChildVisibilityChanged(_iid, self, child, visibility);
		ViewGroupStateHelper.onChildrenChanged(self);
	}

	protected void handleInitFromAttributes(long _iid, ViewGroup self, Context context, AttributeSet attrs) {
		originalInitFromAttributes(_iid, self, context, attrs);
		// The platform reads its own attributes first, then the helper reads the same
		// AttributeSet.
		ViewGroupStateHelper.initFromAttributes(self, attrs);
	}

	protected void handleDispatchSetPressed(long _iid, ViewGroup self, boolean pressed) {
		// The internal child array is read directly. Only its first getChildCount entries are
		// walked.
		View[] mChildren = ViewGroupAccessor.getChildren(self);
		final int count = self.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = mChildren[i];
			// Releasing (pressed false) reaches every child. Pressing skips any child that is
			// clickable or long-clickable. For example, pressing a row that holds a clickable
			// button and a plain text view presses only the text view.
			if (!pressed || (!child.isClickable() && !child.isLongClickable())) {
				child.setPressed(pressed);
			}
		}
	}

	protected native void originalAddInArray(long _iid, ViewGroup self, View view, int index);
	protected native void originalDispatchSetPressed(long _iid, ViewGroup self, boolean pressed);
	protected native void originalInitFromAttributes(long _iid, ViewGroup self, Context context, AttributeSet attrs);
	protected native void originalOnChildVisibilityChanged(long _iid, ViewGroup self, View child, int visibility);
	protected native void originalRemoveFromArray(long _iid, ViewGroup self, int index);
	protected native void originalRemoveFromArray(long _iid, ViewGroup self, int index, int count);

}
