/*
 * Callback that receives a string value when that value changes.
 */
package miui.mihome.app.screenelement.data;

public interface StringListener {
    void onValueChanged(String str);
}
