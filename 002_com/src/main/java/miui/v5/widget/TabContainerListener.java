/*
 * Callback told when a TabContainerLayout changes.
 */
package miui.v5.widget;

interface TabContainerListener {

    void onTabContainerChanged(final TabContainerLayout tabContainerLayout);
}
