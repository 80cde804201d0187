package miui.v5.widget;

class TabLayoutDelegate implements TabContainerListener {
    final TabViewPagerController owner;

    TabLayoutDelegate(TabViewPagerController tabViewPagerController) {
        this.owner = tabViewPagerController;
    }

    @Override // miui.v5.widget.TabContainerListener
    public void onTabContainerChanged(TabContainerLayout container) {
        // tabStyle must be non-null here. While currentPosition is 0, the indicator is realigned
        // to the selected tab with no fractional offset.
        this.owner.tabStyle.selectTab(container.getTabWidth());
        if (this.owner.currentPosition == 0) {
            this.owner.tabStyle.getOffset(this.owner.getSelectedPosition(), 0.0f);
        }
    }
}
