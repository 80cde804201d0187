package miui.util;

/**
 * Subclasses supply fetch; onError and onResult do nothing unless overridden.
 */
public abstract class AbstractLoader<T> {
    public void onError(T ex) {
    }

    public void onResult(T result) {
    }

    public abstract T fetch();
}
