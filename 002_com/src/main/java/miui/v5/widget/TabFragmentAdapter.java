/*
 * Pager adapter whose pages are the fragments in an insertion-ordered list, with page index equal
 * to list index. canDestroyItem returns false for every page. TabViewPagerController reads the
 * package-visible list directly to toggle menus.
 */
package miui.v5.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

import com.google.common.collect.Lists;

import java.util.List;

import miui.v5.support.app.fragment.FragmentPagerAdapterBase;

/**
 * Pager adapter over a list of {@link Fragment}s.
 */
class TabFragmentAdapter extends FragmentPagerAdapterBase {
	final List<Fragment> fragments = Lists.newArrayList();
	private final FragmentManager fragmentManager;
	
	public TabFragmentAdapter(FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
	}

	@Override
	public boolean canDestroyItem(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return -2;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// A page view matches its object when it is that fragment's root view.
		return ((Fragment) o).getView() == view;
	}

	@Override
	public Fragment getItem(int position) {
		// Out-of-range positions, including -1, return null instead of throwing.
		return position >= 0 && position < fragments.size() ? fragments
				.get(position) : null;
	}

	void addFragment(Fragment f) {
		fragments.add(f);
	}

	boolean removeFragment(Fragment f) {
		return fragments.remove(f);
	}

	FragmentManager getFragmentManager() {
		return fragmentManager;
	}
}
