/*
 * Wraps a cursor over app rows so that a search-suggestion consumer can read the standard
 * SearchManager suggestion columns. It answers those columns from the row's display_name and
 * app_id.
 */
package com.xiaomi.market.db;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;

class SuggestCursor extends CursorWrapper {
    final MarketProvider provider;

    public SuggestCursor(MarketProvider provider, Cursor cursor) {
        super(cursor);
        this.provider = provider;
    }

    // Maps the search suggestion columns onto the app row's own columns.
    @Override
    public String getString(int columnIndex) {
        // The wrapped cursor must report the suggestion column names itself, and it must also
        // contain display_name and app_id, which are looked up by name for each call.
        if (getColumnName(columnIndex).equals(SearchManager.SUGGEST_COLUMN_TEXT_1)) {
            return super.getString(getColumnIndex("display_name"));
        }
        if (getColumnName(columnIndex).equals(SearchManager.SUGGEST_COLUMN_ICON_1)) {
            return null;
        }
        if (getColumnName(columnIndex).equals(SearchManager.SUGGEST_COLUMN_INTENT_ACTION)) {
            return Intent.ACTION_VIEW;
        }
        if (getColumnName(columnIndex).equals(SearchManager.SUGGEST_COLUMN_INTENT_DATA)) {
            return "market://details/?app_id=" + getString(getColumnIndex("app_id"));
        }
        return super.getString(columnIndex);
    }

}
