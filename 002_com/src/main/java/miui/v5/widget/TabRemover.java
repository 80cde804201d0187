/*
 * Removes a tab using the layout, pager, adapter, fragment transaction and manager, returning a
 * boolean.
 */
package miui.v5.widget;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import miui.v5.view.ViewPager;

public interface TabRemover {
	public boolean removeTab(TabContainerLayout tabLayout,ViewPager pager,TabFragmentAdapter adapter,FragmentTransaction ft,FragmentManager fragmentManager);
}
