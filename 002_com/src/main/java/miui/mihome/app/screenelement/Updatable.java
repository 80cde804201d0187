/*
 * Anything that can be told to refresh its state through update().
 */
package miui.mihome.app.screenelement;

public interface Updatable {
	public void update();
}
