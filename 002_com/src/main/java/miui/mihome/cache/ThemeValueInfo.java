package miui.mihome.cache;

import java.io.Serializable;

/**
 * One value of a theme's theme_values file: its resource type (the element's tag: bool, color,
 * integer, drawable, dimen, string), its resource name and its parsed value. Kept in the serialized
 * ThemeValueCache file.
 */
class ThemeValueInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    final String mType;
    final String mName;
    final Object mValue;

    ThemeValueInfo(String type, String name, Object value) {
        this.mType = type;
        this.mName = name;
        this.mValue = value;
    }
}
