/*
 * Callback receiving a position as x and y floats.
 */
package miui.mihome.app.screenelement;

public interface PositionListener {
	public void onPosition(float x, float y);
}
