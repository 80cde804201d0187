package android.util;

/**
 * Stand-in for the framework's hidden android.util.Poolable, which newer Android releases no
 * longer ship: an element that a pool chains through its next link and marks while it is pooled.
 */
public interface Poolable<T> {
    void setNextPoolable(T element);

    T getNextPoolable();

    boolean isPooled();

    void setPooled(boolean isPooled);
}
