/*
 * Click listener that picks the second carousel page: it sets the page index to 1 first, then
 * scrolls the carousel to it.
 */
package com.android.contacts.detail;

import android.view.View;
import android.view.View.OnClickListener;

class CarouselSecondPageListener implements OnClickListener {
    final ContactDetailFragmentCarousel carousel;

    CarouselSecondPageListener(ContactDetailFragmentCarousel contactDetailFragmentCarousel) {
        carousel = contactDetailFragmentCarousel;
    }

    @Override
    public void onClick(View v) {
        carousel.currentPage = 1;
        carousel.scrollToCurrentPage();
    }
}
