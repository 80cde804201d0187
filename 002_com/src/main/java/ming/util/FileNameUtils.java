/*
 * Final class that declares no members and cannot be subclassed.
 */
package ming.util;

public final class FileNameUtils {
}
