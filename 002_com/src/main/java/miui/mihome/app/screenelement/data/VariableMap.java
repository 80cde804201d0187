/*
 * Map from string keys to untyped values, with typed getters.
 */
package miui.mihome.app.screenelement.data;

import android.graphics.Bitmap;

import java.util.HashMap;

public class VariableMap {
    private HashMap<String, Object> mMap = new HashMap<>();

    public void put(String key, Object obj) {
        this.mMap.put(key, obj);
    }

    public Object get(String key) {
        return this.mMap.get(key);
    }

    /**
     * Any non-null value is converted with String.valueOf, so a stored Double 2.0 comes back as
     * "2.0".
     */
    public String getString(String key) {
        Object obj = this.mMap.get(key);
        if (obj == null) {
            return null;
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        return String.valueOf(obj);
    }

    public Double getDouble(String key) {
        Object obj = this.mMap.get(key);
        if (obj == null) {
            return null;
        }
        // Only a boxed Double matches; an Integer or numeric String gives null, the same as a
        // missing key.
        if (obj instanceof Double) {
            return (Double) obj;
        }
        return null;
    }

    public Bitmap getBitmap(String key) {
        Object obj = this.mMap.get(key);
        if (obj == null) {
            return null;
        }
        // A value of any other type gives null, so null does not tell a missing key from a wrong
        // type.
        if (obj instanceof Bitmap) {
            return (Bitmap) obj;
        }
        return null;
    }
}
