/*
 * Holds two mutable static path strings, both null until other code assigns them.
 */
package miui.mihome.resourcebrowser.model;

public class ResourceConstants {
    public static String fallbackPath;
    public static String rootPath;
}
