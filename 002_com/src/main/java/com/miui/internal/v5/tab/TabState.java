/*
 * Records one tab's position and selected flag for a TabPagerController; update sets both at once.
 */
package com.miui.internal.v5.tab;

class TabState {
    private boolean selected;
    private int mPosition;
    final TabPagerController host;

    TabState(TabPagerController pager) {
        host = pager;
    }

    void update(int pos, boolean selected) {
        mPosition = pos;
        this.selected = selected;
    }
}
