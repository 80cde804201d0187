package miui.util;

/**
 * Subclasses supply fetch; onRelease and onAcquire do nothing unless overridden.
 */
public abstract class AbstractLoader<T> {
    public void onRelease(T object) {
    }

    public void onAcquire(T object) {
    }

    public abstract T fetch();
}
