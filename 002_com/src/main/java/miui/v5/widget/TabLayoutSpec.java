package miui.v5.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Used to measures a tab's width for tab container to mount.
 */
public interface TabLayoutSpec {
	/**
	 * Measures tab's width.
	 * 
	 * @param tab
	 *            the tab child layout as item of {@link TabContainerLayout}
	 * @param tabs
	 *            the parent layout which contains tabs
	 * 
	 * @return tab's width
	 */
	public int measureTab(View tab, ViewGroup tabs);

}
