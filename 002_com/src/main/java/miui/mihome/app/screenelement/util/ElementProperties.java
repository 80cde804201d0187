package miui.mihome.app.screenelement.util;

/** A variable name split into its object and property: "clock.hour", or just "hour". */
public class ElementProperties {
    private final String objectName;
    private final String propertyName;

    public ElementProperties(String expr) {
        int dot = expr.lastIndexOf('.');
        if (dot > 0) {
            objectName = expr.substring(0, dot);
            propertyName = expr.substring(dot + 1);
        } else {
            objectName = null;
            propertyName = expr;
        }
    }

    public String getObjectName() {
        return objectName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getFullName() {
        return fullName(objectName, propertyName);
    }

    static String fullName(String objectName, String propertyName) {
        return objectName == null ? propertyName : objectName + "." + propertyName;
    }
}
