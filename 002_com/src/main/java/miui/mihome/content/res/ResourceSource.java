/*
 * One resource location: a path plus flags that enable integer, text and file lookups.
 */
package miui.mihome.content.res;

public final class ResourceSource {
    public boolean integersEnabled;
    public boolean filesEnabled;
    public boolean textsEnabled;
    public String path;

    /**
     * Arguments come in the order integers, texts, files, which differs from the field order.
     */
    public ResourceSource(String path, boolean integersEnabled, boolean textsEnabled, boolean filesEnabled) {
        this.path = path;
        this.integersEnabled = integersEnabled;
        this.textsEnabled = textsEnabled;
        this.filesEnabled = filesEnabled;
    }
}
