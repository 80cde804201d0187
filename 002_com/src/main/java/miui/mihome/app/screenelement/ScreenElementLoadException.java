/*
 * Checked exception that carries only a message; serialVersionUID is fixed at 1.
 */
package miui.mihome.app.screenelement;

public class ScreenElementLoadException extends Exception {
    private static final long serialVersionUID = 1;

    public ScreenElementLoadException(String message) {
        super(message);
    }
}
