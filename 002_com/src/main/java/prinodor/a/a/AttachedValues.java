package prinodor.a.a;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Values attached to objects under a key, like extra fields of classes that can't have them
 * (e.g. an id of a framework Drawable). They go with their object when it is collected.
 */
public class AttachedValues {
    private static final Map<Object, Map<String, Object>> sValues = new WeakHashMap<Object, Map<String, Object>>();

    private AttachedValues() {
    }

    /** The value attached to the object under the key, or null. */
    public static synchronized Object getValue(Object object, String key) {
        Map<String, Object> values = sValues.get(object);
        return values == null ? null : values.get(key);
    }

    public static synchronized void setValue(Object object, String key, Object value) {
        Map<String, Object> values = sValues.get(object);
        if (values == null) {
            values = new HashMap<String, Object>();
            sValues.put(object, values);
        }
        values.put(key, value);
    }
}
