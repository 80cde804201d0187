package normerio.miui.v5.widget;

/**
 * The effect a page shows while the pager scrolls it; a tab activity asks each page for one
 * through its Creator.
 */
public interface PageScrollEffect {

    public interface Creator {
        PageScrollEffect createPageScrollEffect();
    }
}
