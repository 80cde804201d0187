/*
 * Tab fragment whose page is the list with id android.R.id.list. After its view is created it
 * registers that list with the host's layout observer and derives its stretch effect, edge
 * predicate and scroll checker from it. Every override returns null or does nothing while no such
 * list is found.
 */
package miui.v5.bridge;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import miui.v5.widget.AdapterScrollUtils;
import miui.v5.widget.PageScrollEffects;
import miui.v5.widget.ScrollPredicate;
import miui.v5.widget.Stretchable;

public class ListTabFragment extends BaseTabFragment {
    public AbsListView mList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mList = (AbsListView) view.findViewById(android.R.id.list);
        // The host must be a MenuBarActivity; the cast is made only when a list exists.
        if (this.mList != null) {
            ((MenuBarActivity) getActivity()).addLayoutObserver(this.mList);
        }
    }

    @Override
    public Stretchable getEffect() {
        if (this.mList != null) {
            return PageScrollEffects.createDefaultEffect(this.mList);
        }
        return null;
    }

    @Override
    public ScrollPredicate getScrollPredicate() {
        if (this.mList != null) {
            return AdapterScrollUtils.createAdapterEdgeChecker(this.mList);
        }
        return null;
    }

    @Override
    public ScrollChecker getScrollChecker() {
        if (this.mList != null) {
            return ScrollCheckerFactory.createScrollChecker(this.mList);
        }
        return null;
    }

    @Override
    public void onLayoutChanged(int w, int h) {
        if (this.mList != null) {
            // Only the width argument is passed on as the scroll distance; the height is ignored.
            AdapterScrollUtils.smoothScrollByDistance(this.mList, w);
        }
    }
}
