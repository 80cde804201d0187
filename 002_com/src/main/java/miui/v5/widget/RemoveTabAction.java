/*
 * Removes one ActionBar tab from the tab layout and, when the adapter has a fragment at that tab's
 * former index, drops it from the adapter and adds its removal to the given transaction.
 */
package miui.v5.widget;

import android.app.ActionBar.Tab;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import miui.v5.view.ViewPager;

class RemoveTabAction implements TabRemover {
	private final Tab tab;
	public RemoveTabAction(Tab tab){
		this.tab = tab;
	}
	@Override
	public boolean removeTab(TabContainerLayout tabLayout,ViewPager pager, TabFragmentAdapter adapter,FragmentTransaction ft,FragmentManager fragManager) {
		int position = tabLayout.indexOfTab(tab);
		tabLayout.removeTab(tab);
		Fragment fragment = adapter.getItem(position);
		if(fragment != null){
			adapter.removeFragment(fragment);
	        ft.remove(fragment);
		}
        return true;
	}
}
