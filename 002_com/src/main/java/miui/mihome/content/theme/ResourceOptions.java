/*
 * Holds a name and three flags for one resource lookup variant.
 */
package miui.mihome.content.theme;

public final class ResourceOptions {
    public String name;
    public boolean keepOriginal;
    public boolean scaled;
    public boolean cacheable;

    public ResourceOptions(String name, boolean originalDensity,
                           boolean scaled, boolean cacheable) {
        this.name = name;
        // The constructor's originalDensity argument is stored as keepOriginal.
        this.keepOriginal = originalDensity;
        this.scaled = scaled;
        this.cacheable = cacheable;
    }
}
