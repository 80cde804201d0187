package callatra.com.android.common.content;

import java.util.HashMap;
import java.util.Map;

/**
 * We can't assume ORDER for HashMap, so create a wrapper to explicitly record
 * the columns (in order) that are in our projection map.
 */
public class ProjectionMap extends HashMap<String, String> {
    String[] mColumns;

    /**
     * Returns the stored array itself, so a change made by a caller shows up here too.
     */
    public String[] getColumnNames() {
        return mColumns;
    }

    /**
     * Public put and putAll always throw. Entries can only be added through putDirect from within
     * this package.
     */
    @Override
    public String put(String k, String v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void putAll(Map<? extends String, ? extends String> map) {
        throw new UnsupportedOperationException();
    }

    final void putDirect(String k, String v) {
        super.put(k, v);
    }
    public static ProjectionMapBuilder builder() {
        return new ProjectionMapBuilder();
    }
}
