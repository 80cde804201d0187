/*
 * Passes a loader and a size straight through to an ObjectPool constructor.
 */
package miui.util;

public class PoolUtils {
    public static <T> ObjectPool<T> createPool(AbstractLoader<T> abstractLoader, int size) {
        return new ObjectPool<>(abstractLoader, size);
    }
}
