/*
 * Click listener bound to one tab index, which it forwards to the carousel's tab listener; that
 * listener must be set before a click.
 */
package com.android.contacts.detail;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final ContactDetailTabCarousel carousel;
    private final int tabIndex;

    public TabClickListener(ContactDetailTabCarousel carousel, int tabIndex) {
        this.carousel = carousel;
        this.tabIndex = tabIndex;
    }

    public void onClick(View view) {
        this.carousel.mTabListener.onTabSelected(this.tabIndex);
    }
}
