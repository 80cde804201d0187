/*
 * Keeps the tab bar in step with the pager, then forwards each event to the owner's optional
 * pageListener. The scroll state is stored in owner.currentPosition, which TabLayoutDelegate tests
 * against 0. Scroll offsets move the tab style's indicator. A selection selects the matching tab
 * and updates the fragment menus.
 */
package miui.v5.widget;

import miui.v5.view.ViewPagerListener;

class TabPageChangeDelegate implements ViewPagerListener {
    final TabViewPagerController owner;

    TabPageChangeDelegate(TabViewPagerController tabViewPagerController) {
        this.owner = tabViewPagerController;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.owner.currentPosition = state;
        if (this.owner.pageListener != null) {
            this.owner.pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.owner.tabStyle != null) {
            this.owner.tabStyle.getOffset(position, positionOffset);
        }
        if (this.owner.pageListener != null) {
            this.owner.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // An out-of-range position skips tab selection but still updates the menus and reaches the
        // listener; a tab that is already selected is not selected again.
        if (position >= 0 && position < this.owner.tabLayout.getTabCount()) {
            if (position != this.owner.tabLayout.getSelectedTabPosition()) {
                this.owner.selectTabAt(position);
            }
        }
        this.owner.updateFragmentMenus(position);
        if (this.owner.pageListener != null) {
            this.owner.pageListener.onPageSelected(position);
        }
    }
}
