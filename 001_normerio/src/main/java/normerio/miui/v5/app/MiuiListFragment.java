/*
 * Finds the list view (android.R.id.list) once the fragment's view exists, registers it with the
 * hosting activity, and builds the page scroll effect, motion detection strategy and layout
 * observer from that list. Each factory returns null and the inertia handler does nothing when the
 * layout has no such list.
 */
package normerio.miui.v5.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import normerio.miui.v5.widget.MotionDetectStrategy;
import normerio.miui.v5.widget.PageScrollEffect;
import normerio.miui.v5.widget.PageScrollEffects;
import normerio.miui.v5.widget.VerticalMotionStrategies;

public class MiuiListFragment extends MiuiFragment {

    protected AbsListView mList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = (AbsListView) view.findViewById(android.R.id.list);
        if (mList != null) {
            // The host is cast to MiuiActivity, so once a list is found, any other host activity
            // throws ClassCastException.
            MiuiActivity activity = (MiuiActivity) getActivity();
            activity.addLayoutObserver(mList);
        }
    }

    @Override
    public PageScrollEffect createPageScrollEffect() {
        return mList != null ? PageScrollEffects.makePageScrollEffect(mList) : null;
    }

    @Override
    public MotionDetectStrategy createMotionDetectStrategy() {
        return mList != null ? VerticalMotionStrategies.makeMotionStrategyForList(mList) : null;
    }

    @Override
    public LayoutObserver createLayoutObserver() {
        return mList != null ? LayoutObservers.makeLayoutObserverForListView(mList) : null;
    }

    @Override
    public void onInertiaMotion(int velocityY, int anchor) {
        if (mList != null) {
            // Only the vertical velocity reaches the list; anchor is not used here.
            VerticalMotionStrategies.scrollByInertia(mList, velocityY);
        }
    }

}
