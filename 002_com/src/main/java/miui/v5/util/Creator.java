package miui.v5.util;

/**
 * A Factory under the name that the scroll helpers take.
 */
public interface Creator<T, P> extends Factory<T, P> {
}
