/*
 * Looks up the fragment at a tab position in the host's pager adapter and returns its scroll
 * checker, or null when that fragment is not a TabPageCallbacks.
 */
package miui.v5.bridge;

import android.app.Fragment;

import miui.v5.util.Factory;

class FragmentCheckerFactory implements Factory<ScrollChecker, Integer> {
    final MiuiTabActivity host;

    FragmentCheckerFactory(MiuiTabActivity miuiTabActivity) {
        this.host = miuiTabActivity;
    }

    @Override
    public ScrollChecker create(Integer num) {
        // num must not be null, since unboxing it would throw.
        Fragment fragment = this.host.tabPagerAdapter.getFragment(num.intValue());
        if (fragment instanceof TabPageCallbacks) {
            return ((TabPageCallbacks) fragment).getScrollChecker();
        }
        return null;
    }
}
