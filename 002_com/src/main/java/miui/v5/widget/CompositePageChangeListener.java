/*
 * Fans each pager callback out to every registered listener, in the order they were added, with
 * the arguments passed through unchanged.
 */
package miui.v5.widget;

import java.util.List;

import com.google.common.collect.Lists;

import miui.v5.view.ViewPagerListener;

public class CompositePageChangeListener implements ViewPagerListener {
    /**
     * Nothing is filtered on add, so a listener added twice is called twice for each event.
     */
    final List<ViewPagerListener> listeners = Lists.newArrayList();
    public void addListener(ViewPagerListener listener) {
        listeners.add(listener);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        for (ViewPagerListener listener : listeners) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (ViewPagerListener listener : listeners) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (ViewPagerListener listener : listeners) {
            listener.onPageSelected(position);
        }
    }
}
