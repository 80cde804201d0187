/*
 * Tags views under a root with an integer state kept in the view tag: 0 untagged, 1 a plain target
 * view, 2 a parent on the path to a target or the root of such targets, 3 a list view or a root
 * used whole. canStretch sets the root's state after markChildren has tagged each requested
 * descendant and its ancestors.
 */
package miui.v5.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.miui.selterix.R;

public abstract class BaseScrollEffect implements Stretchable {
	protected final static Integer TAG_PAGE_SCROLL_EFFECT = R.id.tag_page_scroll_effect;
	protected final ViewGroup group;

	public BaseScrollEffect(ViewGroup group) {
		this.group = group;
	}

	@Override
	public boolean canStretch(ViewGroup root, int[] viewIds) {
		boolean result = true;
		// Null ids tag the root 3; an id that cannot be found makes the result false and leaves
		// the root untagged.
		if (viewIds == null) {
			setViewState(root, 3);
		} else {
			if (markChildren(root, viewIds)) {
				setViewState(root, 2);
			} else {
				result = false;
			}
		}
		return result;
	}

	protected static void setViewState(View view, int state) {
		view.setTag(TAG_PAGE_SCROLL_EFFECT, Integer.valueOf(state));
	}

	protected static int getViewState(View view) {
		final Object tag = view.getTag(TAG_PAGE_SCROLL_EFFECT);
		int result = 0;
		if (tag != null) {
			result = (Integer) tag;
		}
		return result;
	}

	protected static boolean isViewActive(View view) {
		final Object tag = view.getTag(TAG_PAGE_SCROLL_EFFECT);
		boolean active = false;
		if (tag != null) {
			active = ((Integer) tag) > 0;
		}
		return active;
	}

	protected static boolean markChildren(ViewGroup root, int[] viewIds) {
		if (root == null || viewIds == null) {
			return false;
		}

		for (int id : viewIds) {
			final View v = root.findViewById(id);
			if (v == null) {
				return false;
			} else if (v != root) {
				if (v instanceof AbsListView) {
					setViewState(v, 3);
				} else {
					if (getViewState(v) < 1) {
						setViewState(v, 1);
					}
				}
				ViewParent parent = v.getParent();
				// Marks each parent between the view and the root 2, overriding any earlier state.
				while (parent != root) {
					setViewState((View) parent, 2);
					parent = parent.getParent();
				}
			}
		}
		return true;
	}


}
