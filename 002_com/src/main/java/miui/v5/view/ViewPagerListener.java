package miui.v5.view;

/** Hears a ViewPager's page changes. */
public interface ViewPagerListener {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
