/*
 * Pages through the host activity's tab fragments by showing and hiding them, never adding or
 * removing them. instantiateItem and destroyItem both queue their operations on one shared
 * transaction, which whichever of them runs first begins. finishUpdate then commits that
 * transaction, clears it and runs pending transactions, so each pager update applies as one batch.
 * Fragments must already be attached for show and hide to affect them.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

public class FragmentTabAdapter extends normerio.miui.v5.view.PagerAdapter {

    final ResourceTabActivity host;

    private FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction;

    public FragmentTabAdapter(ResourceTabActivity activity) {
        host = activity;
        fragmentManager = host.getFragmentManager();
    }

    @Override
    public int getCount() {
        return host.tabFragments.size();
    }

    // Position of the given page fragment.
    @Override
    public int getItemPosition(Object object) {
        // A page's position is its index in the host's tab list. Lookup uses equals, so a fragment
        // removed from the list yields -1.
        return host.tabFragments.indexOf(object);
    }

    // Shows the page fragment at the given position.
    @Override
    public Object instantiateItem(ViewGroup group, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = host.tabFragments.get(position);
        currentTransaction.show(fragment);
        return fragment;
    }

    // Hides the given page fragment.
    @Override
    public void destroyItem(ViewGroup group, int i, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        currentTransaction.hide((Fragment) object);
    }

    // Commits the pending show/hide transaction.
    @Override
    public void finishUpdate(ViewGroup group) {
        if (currentTransaction != null) {
            // Committing while allowing state loss keeps an update after the state is saved from
            // throwing. Resetting the field makes the next update begin a fresh transaction.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;

            // Runs the committed show and hide at once, instead of on a later pass of the main
            // loop.
            fragmentManager.executePendingTransactions();
        }
    }

    // Whether the view belongs to the given page fragment.
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison: a view matches only the exact root view of that fragment.
        return ((Fragment) object).getView() == view;
    }

    public boolean i(int page) {
        return false;
    }
}
