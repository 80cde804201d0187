package normerio.miui.v5.android.support.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import normerio.miui.v5.view.PagerAdapter;

/**
 * Implementation of {@link PagerAdapter} that
 * represents each page as a {@link Fragment}. Pages are shown when
 * instantiated and hidden when destroyed, in a single transaction
 * committed when the update finishes.
 */
@SuppressWarnings("deprecation")
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mTransactionTmp = null;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Instantiate and destroy calls within one update share this lazily begun transaction, so
        // every show and hide commits together in finishUpdate.
        if (mTransactionTmp == null) {
            mTransactionTmp = mFragmentManager.beginTransaction();
        }

        final Fragment fragment = getItem(position);
        // This adapter only shows the fragment and never adds it.
        mTransactionTmp.show(fragment);

        return fragment;
    } 

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mTransactionTmp == null) {
            mTransactionTmp = mFragmentManager.beginTransaction();
        }
        // Hidden rather than removed, so the fragment stays with its manager.
        mTransactionTmp.hide((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransactionTmp != null) {
            // Commits even after state is saved, then executes pending transactions so the changes
            // apply immediately.
            mTransactionTmp.commitAllowingStateLoss();
            mTransactionTmp = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment)object).getView() == view;
    }
}
