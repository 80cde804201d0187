/*
 * Single-method callback that receives one untyped object.
 */
package miui.mihome.resourcebrowser.activity;

public interface ObjectCallback {

	void accept(Object obj);
}
