package miui.v5.support.app.fragment;

import android.app.FragmentManager;
import android.view.ViewGroup;

import normerio.miui.v5.android.support.app.FragmentPagerAdapter;

/** A fragment pager adapter that asks before it lets a page's fragment go. */
public abstract class FragmentPagerAdapterBase extends FragmentPagerAdapter {
    public FragmentPagerAdapterBase(FragmentManager fm) {
        super(fm);
    }

    /** Whether the page's fragment may be hidden when the page leaves the pager's window. */
    public boolean canDestroyItem(int position) {
        return true;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (canDestroyItem(position)) {
            super.destroyItem(container, position, object);
        }
    }
}
