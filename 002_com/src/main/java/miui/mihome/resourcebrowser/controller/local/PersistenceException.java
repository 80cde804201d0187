package miui.mihome.resourcebrowser.controller.local;

/** A resource or context could not be read from or written to its meta file. */
public class PersistenceException extends Exception {
    private static final long serialVersionUID = 1;

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }
}
