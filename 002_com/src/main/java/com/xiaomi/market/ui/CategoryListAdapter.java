/*
 * Turns Category objects into CategoryItem rows. Each new row is inflated and set up once, an
 * existing row is rebound to another category, and onCategoryLoaded swaps in the categories of a
 * finished load.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.selterix.R;
import com.xiaomi.market.loader.CategoryResult;
import com.xiaomi.market.model.Category;
import com.xiaomi.market.widget.BaseListAdapter;

public class CategoryListAdapter extends BaseListAdapter<Category> {
    private LayoutInflater mInflater;

    public CategoryListAdapter(Context context) {
        super(context);

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Category info, ViewGroup parent) {
        CategoryItem item = (CategoryItem) mInflater.inflate(
                R.layout.market_category_item, parent, false);
        item.setup(info);
        return item;
    }

    @Override
    public void bindView(View view, int pos, Category info) {
        ((CategoryItem) view).bindCategory(info);
    }

    /**
     * The result must be non-null, as its categories field is read directly.
     */
    public void onCategoryLoaded(CategoryResult result) {
        super.setData(result.categories);
    }
}
