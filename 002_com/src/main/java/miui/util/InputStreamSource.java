/*
 * Defines one method that supplies an InputStream on demand.
 */
package miui.util;

import java.io.InputStream;

public interface InputStreamSource {
    InputStream getInputStream();
}
