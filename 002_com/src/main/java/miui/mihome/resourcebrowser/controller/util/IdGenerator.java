/*
 * Abstract source of string identifiers; subclasses decide their format.
 */
package miui.mihome.resourcebrowser.controller.util;

public abstract class IdGenerator {
    public abstract String generateId();
}
