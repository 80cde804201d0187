/*
 * Callbacks for a button's down, double click and up events, each given a string.
 */
package miui.mihome.app.screenelement.elements;

public interface ButtonListener {
    boolean onButtonDown(String str);

    boolean onButtonDoubleClick(String str);

    boolean onButtonUp(String str);
}
