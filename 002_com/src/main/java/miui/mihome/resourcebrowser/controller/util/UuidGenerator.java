/*
 * Produces identifiers as random UUID strings, a new one on each call.
 */
package miui.mihome.resourcebrowser.controller.util;

import java.util.UUID;

public class UuidGenerator extends IdGenerator {
    @Override
    public synchronized String generateId() {
        return UUID.randomUUID().toString();
    }
}
