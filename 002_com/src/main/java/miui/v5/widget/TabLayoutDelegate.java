package miui.v5.widget;

class TabLayoutDelegate implements TabContainerListener {
    final TabViewPagerController owner;

    TabLayoutDelegate(TabViewPagerController tabViewPagerController) {
        this.owner = tabViewPagerController;
    }

    @Override // miui.v5.widget.TabContainerListener
    public void onTabContainerChanged(TabContainerLayout container) {
        // tabStyle may be null here, in which case nothing is done. While currentPosition is 0, the
        // indicator is realigned to the selected tab with no fractional offset.
        if (this.owner.tabStyle == null) {
            return;
        }
        this.owner.tabStyle.selectTab(container.getTabWidth());
        if (this.owner.currentPosition == 0) {
            this.owner.tabStyle.getOffset(this.owner.getSelectedPosition(), 0.0f);
        }
    }
}
