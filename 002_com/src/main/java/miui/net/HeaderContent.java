package miui.net;

import java.util.Map;
import java.util.TreeMap;

/**
 * A mutable set of string headers, their names matched without regard to case, as HTTP has them.
 */
public class HeaderContent
{
    private final Map<String, String> headers;
    
    public HeaderContent() {
        this.headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    }
    
    public String getHeader(final String key) {
        return this.headers.get(key);
    }
    
    /**
     * Returns the live map, so changes made by the caller change this object.
     */
    public Map<String, String> getHeaders() {
        return this.headers;
    }
    
    /**
     * Existing keys are overwritten by the values in m.
     */
    public void putHeaders(final Map<String, String> m) {
        this.headers.putAll(m);
    }
    
    @Override
    public String toString() {
        return "HeaderContent{headers=" + this.headers + "}";
    }
}
