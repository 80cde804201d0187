/*
 * Click listener that picks the first carousel page: it sets the page index first, then scrolls
 * the carousel to it.
 */
package com.android.contacts.detail;

import android.view.View;
import android.view.View.OnClickListener;

class CarouselFirstPageListener implements OnClickListener {
    final ContactDetailFragmentCarousel carousel;

    CarouselFirstPageListener(ContactDetailFragmentCarousel contactDetailFragmentCarousel) {
        carousel = contactDetailFragmentCarousel;
    }

    @Override
    public void onClick(View v) {
        carousel.currentPage = 0;
        carousel.scrollToCurrentPage();
    }
}
