/*
 * Callback receiving a command name, a numeric value and a string parameter.
 */
package miui.mihome.app.screenelement;

public interface ValueCallback {
	public void onValue(String command, Double value, String param);
}
