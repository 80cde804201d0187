package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.VariableRegistry;

/** One string variable of a registry ("object.property", or just a name), read and written by its index. */
public class StringVariable {
    private final VariableRegistry registry;
    private final int index;

    public StringVariable(String name, VariableRegistry registry) {
        this(null, name, registry);
    }

    public StringVariable(String objectName, String propertyName, VariableRegistry registry) {
        this.registry = registry;
        this.index = registry.registerStringVariable(ElementProperties.fullName(objectName, propertyName));
    }

    public String get() {
        return registry.getString(index);
    }

    public void set(String value) {
        registry.setString(index, value);
    }

    public int getIndex() {
        return index;
    }

    public int getVersion() {
        return registry.getStringVersion(index);
    }
}
