/*
 * An empty interface that only inherits the _id and _count column names of BaseColumns.
 */
package miui.provider;

import android.provider.BaseColumns;

public interface TypeLabelColumns extends BaseColumns {
}
