package normerio.miui.v5.view;

/** The adapter that feeds the library's ViewPager: the support library's pager adapter. */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
