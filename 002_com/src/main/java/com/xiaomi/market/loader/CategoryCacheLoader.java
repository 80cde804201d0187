/*
 * Loads the child categories of the owner's parentId through the shared Category cache. When the
 * cache is empty, queryCursor reads the whole category list from the content provider and
 * parseCursor replaces the cache with the parsed rows. When the cache is filled, no query runs.
 * Either way the result comes from Category.getByParent.
 */
package com.xiaomi.market.loader;

import android.database.Cursor;
import android.util.Log;

import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.db.DbColumns;
import com.xiaomi.market.device.ListUris;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.Category;

import java.util.ArrayList;

class CategoryCacheLoader extends LocalDbLoader<CategoryResult> {
    final CategoryListLoader owner3;
    CategoryCacheLoader(CategoryListLoader owner) {
        super(owner);
        this.owner3 = owner;
    }

    @Override
    protected void onPreExecute() {
        if (MarketUtils.DEBUG) {
            Log.d("MarketCategoryLoader", "query category from database : begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(CategoryResult result) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketCategoryLoader", "query category from database : finished");
        }
        super.onPostExecute(result);
    }

    @Override
    protected Cursor queryCursor() {
        if (!Category.hasCache()) {
            Cursor cursor = owner3.mContext.getContentResolver().query(ListUris.categoryListUri,
                    DbColumns.categoryColumns, null, null, null);
            return cursor;
        } else {
            return null;
        }
    }

    @Override
    protected CategoryResult parseCursor(Cursor cursor) {
        // Repeats queryCursor's test, so the cursor is parsed only in the case where it was
        // queried.
        if (!Category.hasCache()) {
            Category.replaceAll(MarketDataParser.parseCategoriesCursor(cursor));
        }

        ArrayList<Category> categories = Category.getByParent(owner3.parentId);
        // A null or empty child list yields null rather than an empty result.
        if (categories != null && !categories.isEmpty()) {
            CategoryResult result = new CategoryResult();
            result.categories = categories;
            return result;
        }
        return null;
    }

}
