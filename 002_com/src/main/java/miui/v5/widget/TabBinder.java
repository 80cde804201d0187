/*
 * Attaches to a tab layout, selects tabs by position and maps offsets.
 */
package miui.v5.widget;

public interface TabBinder {
	public void attach(TabContainerLayout tabLayout);

	public void selectTab(int position);
	
	public void detach();
	
	public float getOffset(int position,float offset);
}
