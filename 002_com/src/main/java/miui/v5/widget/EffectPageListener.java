/*
 * Looks up a Stretchable by page index from the factory on every event, keeping no state of its
 * own; a null from the factory skips the event.
 */
package miui.v5.widget;

import miui.v5.util.Factory;
import miui.v5.view.ViewPager;

/**
 * Resets and stretches the {@link Stretchable} of each page while the
 * ViewPager changes and scrolls pages.
 * 
 */
class EffectPageListener implements PagerScrollListener {

	private final Factory<Stretchable, Integer> effectFactory;

	public EffectPageListener(Factory<Stretchable, Integer> effectFactory) {
		this.effectFactory = effectFactory;
	}

	@Override
	public void onPageChanged(ViewPager pager, int oldPage, int newPage) {
		final Stretchable effect = this.effectFactory.create(newPage);
		if (effect != null) {
			effect.reset();
		}
	}

	@Override
	public void onPageScrolled(ViewPager pager, int currentPage, int nextPage,
			float offset) {
		// Only the page being scrolled towards is stretched, with towardsEnd true when its index
		// is larger than the current one.
		final boolean towardsEnd = currentPage < nextPage;
		applyScroll(pager, nextPage, offset, towardsEnd);
	}

	private void applyScroll(ViewPager pager, int position, float offset,
			boolean towardsEnd) {
		final Stretchable effect = this.effectFactory.create(position);
		if (effect != null) {
			effect.stretch(offset, towardsEnd);
		}
	}
}
