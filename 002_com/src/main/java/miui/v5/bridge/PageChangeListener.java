/*
 * Callback interface for page scroll state, scroll progress and page selection.
 */
package miui.v5.bridge;

public interface PageChangeListener {
    void onPageScrollStateChanged(int i);

    void onPageScrolled(int i, float f, boolean z, boolean z2);

    void onPageSelected(int i);
}
