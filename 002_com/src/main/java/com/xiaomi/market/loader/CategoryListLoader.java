/*
 * Loads the categories under parentId into a CategoryResult by queuing a cache task and then a
 * server task. parentId starts as "0", and setParentId enables the server task only when
 * Category.isBlankId reports true for the new id. isSameList lets the server task skip delivery
 * when nothing changed.
 */
package com.xiaomi.market.loader;

import android.content.Context;

import com.xiaomi.market.model.Category;

import java.util.ArrayList;

public class CategoryListLoader extends AsyncLoader<CategoryResult> {
    Context mContext;
    String parentId;

    public CategoryListLoader(Context context) {
        super(context);
        mContext = context;
        parentId = "0";
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
        setLoadRemote(Category.isBlankId(parentId));
    }

    @Override
    protected LocalDbLoader createLocalTask() {
        return new CategoryCacheLoader(this);
    }

    @Override
    protected CategoryServerLoader createRemoteTask() {
        return new CategoryServerLoader(this);
    }

    /**
     * Two lists are equal only when both are null, or when they have the same size and their
     * non-null items are equal pairwise in order. A null element makes them differ even if both
     * lists hold null at that position.
     */
    protected boolean isSameList(ArrayList<Category> oldList, ArrayList<Category> newList) {
        if (oldList == null && newList == null) {
            return true;
        } else if (oldList == null || newList == null) {
            return false;
        }
        if (oldList.size() != newList.size()) {
            return false;
        }
        for (int i = 0; i < oldList.size(); i++) {
            Category itemOld = oldList.get(i);
            Category itemNew = newList.get(i);
            if (itemOld == null || itemNew == null) {
                return false;
            }else if(!itemOld.equals(itemNew)){
                return false;
            }
        }
        return true;
    }
}
