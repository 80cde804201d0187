package miui.v5.util;

/**
 * Makes the object for a key (a page position, say) when it is first needed.
 */
public interface Factory<T, P> {
    T create(P param);
}
