/*
 * Models a store category and keeps a process-wide cache of all categories, both as a list and as
 * a map keyed by id. init must run before any other static method, because it creates both
 * collections; without it, hasCache, replaceAll and getByParent hit null fields. replaceAll swaps
 * in a whole new set at once, and getByParent filters the cached list by parent id.
 */
package com.xiaomi.market.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class Category {
    private static ArrayList<Category> sAll;
    private static HashMap<String, Category> sById;
    private static Context sContext;
    public boolean mHidden = false;
    public String mId = "";
    public String mIcon = "";
    public HashMap<String, String> mImages = new HashMap<>();
    public String mName = "";
    public String mParentId = "";
    public String mSortOrder = "0";
    public String mSubtitle = "";
    public long mUpdateTime = 0;

    /**
     * An id counts as blank when it is null, empty or the text "0", so both "" and "0" mark a
     * category with no parent.
     */
    public static boolean isBlankId(String id) {
        return TextUtils.isEmpty(id) || TextUtils.equals(id, "0");
    }

    public boolean isTopLevel() {
        return isBlankId(this.mParentId);
    }

    public static boolean hasCache() {
        return !sAll.isEmpty();
    }

    public static void replaceAll(ArrayList<Category> newCategories) {
        // A null or empty list leaves the old cache untouched rather than clearing it, so an empty
        // result keeps the previous categories. Duplicate ids all stay in the list, while the map
        // keeps only the last one added.
        if (newCategories != null && !newCategories.isEmpty()) {
            sAll.clear();
            sById.clear();
            for (Category category : newCategories) {
                sAll.add(category);
                sById.put(category.mId, category);
            }
        }
    }

    public static ArrayList<Category> getByParent(String parentId) {
        return filterByParent(sAll, parentId);
    }

    private static ArrayList<Category> filterByParent(ArrayList<Category> categories, String parentId) {
        ArrayList<Category> result = new ArrayList<>();
        for (Category category : categories) {
            // Matching is exact text comparison, so asking for parent "" does not return top-level
            // categories stored with parent "0"; isTopLevel treats both as blank.
            if (TextUtils.equals(category.mParentId, parentId)) {
                result.add(category);
            }
        }
        return result;
    }

    public static void init(Context context) {
        sAll = new ArrayList<>();
        sById = new HashMap<>();
        sContext = context;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares id, parent, name, icon, subtitle, update time and sort order; mHidden and
        // mImages play no part in equality.
        if (obj == null) {
            return false;
        }
        if (obj instanceof Category) {
            if (!TextUtils.equals(this.mId, ((Category) obj).mId) ||
                    !TextUtils.equals(this.mParentId, ((Category) obj).mParentId) ||
                    !TextUtils.equals(this.mName, ((Category) obj).mName) ||
                    !TextUtils.equals(this.mIcon, ((Category) obj).mIcon) ||
                    !TextUtils.equals(this.mSubtitle, ((Category) obj).mSubtitle) ||
                    this.mUpdateTime != ((Category) obj).mUpdateTime ||
                    !TextUtils.equals(this.mSortOrder, ((Category) obj).mSortOrder)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean hasMainImage() {
        // The main image is the mImages entry under key "main"; a missing or empty entry counts as
        // no image.
        return !TextUtils.isEmpty(this.mImages.get("main"));
    }

    public String getMainImage() {
        return this.mImages.get("main");
    }
}
