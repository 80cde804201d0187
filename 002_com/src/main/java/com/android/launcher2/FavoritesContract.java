/*
 * Adds no members beyond the _ID and _COUNT column names of BaseColumns.
 */
package com.android.launcher2;

import android.provider.BaseColumns;

public interface FavoritesContract extends BaseColumns {
}
