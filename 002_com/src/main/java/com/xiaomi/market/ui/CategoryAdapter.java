/*
 * Adapter that turns Category entries into CategoryItem rows inflated from the drop-down item
 * layout. New rows are set up with their first category, and recycled rows are rebound.
 * refreshCategories replaces all the data with a CategoryResult's list.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.market.R;
import com.xiaomi.market.loader.CategoryResult;
import com.xiaomi.market.model.Category;
import com.xiaomi.market.widget.BaseListAdapter;

public class CategoryAdapter extends BaseListAdapter<Category> {
    private LayoutInflater mInflater;

    public CategoryAdapter(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
    }

    public View newView(Context context, Category item, ViewGroup parent) {
        // The parent is passed only for layout params; attachToRoot is false because the list adds
        // the row itself.
        CategoryItem localCategoryItem = (CategoryItem) this.mInflater.inflate(R.layout.category_drop_down_item, parent, false);
        localCategoryItem.setup(item);
        return localCategoryItem;
    }

    public void bindView(View view, int position, Category item) {
        CategoryItem localCategoryItem = (CategoryItem) view;
        // Recycled rows skip setup and only rebind.
        localCategoryItem.bindCategory(item);
    }

    public void refreshCategories(CategoryResult result) {
        super.updateData(result.categories);
    }
}
