/*
 * An empty final class whose private constructor prevents any instance.
 */
package miui.provider;

final public class ProviderUtils {

    private ProviderUtils() {
    }
}
