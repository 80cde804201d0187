/*
 * Callback interface reporting left and top coordinates through onLayoutChanged.
 */
package miui.v5.widget;

public interface LayoutChangeListener {
	public void onLayoutChanged(int left, int top);
}
