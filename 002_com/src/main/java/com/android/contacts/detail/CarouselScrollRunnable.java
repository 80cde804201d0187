/*
 * Restores the tab carousel's scroll position and then calls onTabScrolled so dependent state
 * follows the new position.
 */
package com.android.contacts.detail;

class CarouselScrollRunnable implements Runnable {

	final ContactDetailTabCarousel carousel;
	
	CarouselScrollRunnable(ContactDetailTabCarousel carousel){
		this.carousel = carousel;
	}
	
	@Override
	public void run() {
	    // Tab 0 scrolls to x = 0, and any other tab to tabScrollOffset.
	    int pos = (carousel.mCurrentTab == 0) ? 0 : carousel.tabScrollOffset;
	    carousel.scrollTo(pos, 0);
	    carousel.onTabScrolled();
	}

}
