/*
 * Callbacks fired on expanding and on collapsing.
 */
package miui.v5.widget;

public interface ExpandListener {

    void onExpand();

    void onCollapse();
}
