package miui.v5.widget;

import android.app.ActionBar;
import android.app.Fragment;

/**
 * Like to {@link android.app.FragmentTransaction}, but attaching a
 * {@link ActionBar.Tab} to when a {@link Fragment} added to or remove from
 * activity.
 */
public interface TabFragmentTransaction {

	/**
	 * Adds the fragment as the page paired with the tab.
	 */
	public TabFragmentTransaction add(ActionBar.Tab tab, Fragment fragment);

	public TabFragmentTransaction add(ActionBar.Tab tab, Fragment fragment, String tag);

	public TabFragmentTransaction remove(ActionBar.Tab tab);

	/**
	 * Applies the queued operations; the result reports the outcome.
	 */
	public boolean commit();
}
