/*
 * Tab listener installed on each tab by TabViewPagerController. Every event first goes to the
 * controller's shared tabListener and then to the optional per-tab delegate, with the same
 * transaction. On selection the pager is moved to the tab before any listener runs.
 */
package miui.v5.widget;

import android.app.ActionBar;
import android.app.FragmentTransaction;

class TabListenerProxy implements ActionBar.TabListener {
	private final ActionBar.TabListener delegate;
	final TabViewPagerController owner;

	public TabListenerProxy(TabViewPagerController controller,
			ActionBar.TabListener delegate) {
		this.owner = controller;
		this.delegate = delegate;
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (owner.tabListener != null) {
			owner.tabListener.onTabReselected(tab, ft);
		}
		if (delegate != null) {
			delegate.onTabReselected(tab, ft);
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		owner.syncPagerTo(tab);
		if (owner.tabListener != null) {
			owner.tabListener.onTabSelected(tab, ft);
		}
		if (delegate != null) {
			delegate.onTabSelected(tab, ft);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (owner.tabListener != null) {
			owner.tabListener.onTabUnselected(tab, ft);
		}
		if (delegate != null) {
			delegate.onTabUnselected(tab, ft);
		}
	}

}
