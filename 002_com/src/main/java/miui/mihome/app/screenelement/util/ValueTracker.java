package miui.mihome.app.screenelement.util;

import miui.mihome.app.screenelement.data.VariableRegistry;

/** One number variable of a registry ("object.property", or just a name), read and written by its index. */
public class ValueTracker {
    private final VariableRegistry registry;
    private final int index;

    public ValueTracker(String name, VariableRegistry registry) {
        this(null, name, registry);
    }

    public ValueTracker(String objectName, String propertyName, VariableRegistry registry) {
        this.registry = registry;
        this.index = registry.registerNumberVariable(ElementProperties.fullName(objectName, propertyName));
    }

    public Double get() {
        return registry.getNumber(index);
    }

    public void set(double value) {
        registry.setNumber(index, value);
    }

    public void set(Double value) {
        registry.setNumber(index, value);
    }

    public int getIndex() {
        return index;
    }

    public int getVersion() {
        return registry.getNumberVersion(index);
    }
}
