/*
 * Callbacks for the start, stop and progress of a tab animation.
 */
package miui.v5.widget;

public interface TabAnimationListener {

	public void onStart();

	public void onStop();

	public void onUpdate(float progress);

}
