/*
 * Fetches the category list from the server for a CategoryListLoader and decides whether it is
 * worth delivering. ServerLoadTask.doInBackground sends the connection from createRequest, passes
 * the JSON to parseResponse, then hands the loader's held result and the parsed one to
 * mergeResults. mergeResults replaces Category's whole set and reads back the children of the
 * loader's parentId. Only when those children differ from the held list does it start a
 * CategoryDeliveryTask with the full parsed result and return the filtered one. saveCategories
 * writes the id list and one update per category through the content resolver.
 */
package com.xiaomi.market.loader;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.model.Category;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.CategoryUri;
import com.xiaomi.market.device.ListUris;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.widget.TaskExecutor;

import java.util.ArrayList;

import org.json.JSONObject;

class CategoryServerLoader extends ServerLoadTask<CategoryResult> {
    final CategoryListLoader loader3;

    CategoryServerLoader (CategoryListLoader loader) {
        super(loader);
        this.loader3 = loader;
    }

    @Override
    protected void onPreExecute() {
        if(MarketUtils.DEBUG) {
            Log.d("MarketCategoryLoader", "query category from server : begin");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(CategoryResult result) {
        if(MarketUtils.DEBUG) {
            Log.d("MarketCategoryLoader", "query category from server : finished");
        }
        super.onPostExecute(result);
    }

    @Override
    protected Connection createRequest() {
        String categoryUrl = ApiUrls.categoryUrl;
        Connection c = new Connection(categoryUrl);
        c.setNeedBaseParams(true);
        return c;
    }

    /**
     * Returns null in two ways: a null parse also sets error code -2, while an empty but non-null
     * list returns null with no error code.
     */
    @Override
    protected CategoryResult parseResponse(JSONObject response) {
        ArrayList<Category> categoryList = MarketDataParser.parseCategories(response);
        if (categoryList != null) {
            if (!categoryList.isEmpty()) {
                CategoryResult result = new CategoryResult();
                result.categories = categoryList;
                return result;
            }
        } else {
            setErrorCode(-2);
        }
        return null;
    }

    /**
     * Null means no new result, either because the server gave none or because the children of
     * parentId match the held list. For example, a held [A,B] and new children [A,B] give null and
     * no delivery task. Category.replaceAll still runs first in that case.
     */
    @Override
    protected CategoryResult mergeResults(CategoryResult oldResult, CategoryResult newResult) {
        if (newResult != null) {
            Category.replaceAll(newResult.categories);
            CategoryResult result = new CategoryResult();
            result.categories = Category.getByParent(loader3.parentId);
            if (oldResult == null || !loader3.isSameList(oldResult.categories, result.categories)) {
                TaskExecutor.execute(new CategoryDeliveryTask(this, newResult));
                return result;
            }
        }
        return null;
    }

    /**
     * Does nothing on an empty list. Otherwise it first stores the ids joined by commas under the
     * category list uri, so ids 3 and 7 become "3,7", then applies one update per category in a
     * single batch.
     */
    protected void saveCategories(CategoryResult response) {
        if (MarketUtils.DEBUG) {
            Log.d("MarketCategoryLoader", "update database for category list");
        }
        if (response.categories.isEmpty()) {
            return;
        }
        ArrayList<String> ids = new ArrayList<String>();
        for (Category category : response.categories) {
            ids.add(category.mId);
        }
        String valueString = TextUtils.join(",", ids);
        ContentValues values = new ContentValues();
        values.put("list", valueString);
        loader3.mContext.getContentResolver().update(ListUris.categoryListUri, values, null, null);
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder builder;
        ContentProviderOperation operation;
        for (int i = 0; i < response.categories.size(); ++i) {
            // values still holds the list column from the update above, so it must be cleared
            // before each category's columns are added.
            values.clear();
            Category category = response.categories.get(i);
            if (MarketUtils.DEBUG) {
                Log.d("MarketCategoryLoader", "update database for category: " + category.mName);
            }
            values.put("category_id", category.mId);
            values.put("category_parent_id", category.mParentId);
            values.put("name", category.mName);
            values.put("description", category.mSubtitle);
            values.put("icon", category.mIcon);
            // update_time is boxed as a Long so ContentValues stores it as a long.
            values.put("update_time", Long.valueOf(category.mUpdateTime));
            values.put("category_enum", category.mSortOrder);
            builder = ContentProviderOperation.newUpdate(Uri.withAppendedPath(
                    CategoryUri.categoryUri, category.mId));
            builder.withValues(values);
            operation = builder.build();
            ops.add(operation);
        }
        // Remote and operation failures are only logged, and the list update written above is not
        // undone.
        try {
            loader3.mContext.getContentResolver().applyBatch("com.selterix.xiaomi.market.dbcache", ops);
        } catch (RemoteException e) {
            Log.e("MarketCategoryLoader", "update database for category has error"+e.getMessage());
        } catch (OperationApplicationException oae) {
            Log.e("MarketCategoryLoader", "update database for category has error"+oae.getMessage());
        }
    }
}
