package miui.v5.widget;

import android.view.ViewGroup;

import miui.v5.util.Factory;
import miui.v5.view.ViewPager;
import miui.v5.view.ViewPagerListener;

public class PageScrollEffects {

	/**
	 * Set an {@link ViewPagerListener} on the pager which applies the page
	 * effects while pages change and scroll.
	 * 
	 * @param effectFactory
	 *            A {@link Factory} providing {@link Stretchable}s for
	 *            the pages. Integers passed for the factory are the
	 *            indices of pages.
	 * @return the created {@link ViewPagerListener}.
	 */
	public static ViewPagerListener attachEffect(ViewPager pager,
			Factory<Stretchable, Integer> effectFactory) {
		// The tracker is returned, not the EffectPageListener. It forwards page changes and
		// scrolls to that listener.
		final PageChangeTracker tracker = new PageChangeTracker(pager);
		tracker.setListener(new EffectPageListener(effectFactory));
		return tracker;
	}

	/**
	 * Create a stretch handler using the default rules.
	 * 
	 * @param root
	 *            the root ViewGroup.
	 * @see {@link #createEffect(ViewGroup, int[])}
	 */
	public static Stretchable createDefaultEffect(ViewGroup root) {
		// Null ids make the root itself the stretched view.
		return createEffect(root, null);
	}

	/**
	 * Create a stretch handler for a list of children of the root.
	 * @param root the root ViewGroup
	 * @param viewIds a list of ids of views below the
	 *            root. You can pass null to use the root itself.
	 * @return the stretch handler, null if root is null.
	 */
	public static Stretchable createEffect(ViewGroup root, int[] viewIds) {
		Stretchable result = null;
		if (root != null) {
			final StretchHandler handler = new StretchHandler(root);
			// Tags the views to stretch. The handler is returned even when canStretch reports that
			// an id was not found.
			handler.canStretch(root, viewIds);
			result = handler;
		}
		return result;
	}

}
