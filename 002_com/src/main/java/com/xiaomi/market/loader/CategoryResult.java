/*
 * Copyable wrapper for a category list. copy builds a new result that shares the same list
 * reference rather than making a new list.
 */
package com.xiaomi.market.loader;

import com.xiaomi.market.data.Copyable;
import com.xiaomi.market.model.Category;

import java.util.ArrayList;

public class CategoryResult implements Copyable {
    public ArrayList<Category> categories;

    @Override
    public Copyable copy() {
        CategoryResult result = new CategoryResult();
        result.categories = categories;
        return result;
    }
}
