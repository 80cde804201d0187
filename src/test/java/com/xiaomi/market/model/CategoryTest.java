package com.xiaomi.market.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The category cache that the category screens read their top level and sub-lists from. */
public class CategoryTest {
    private static Category category(String id, String parentId) {
        Category c = new Category();
        c.mId = id;
        c.mParentId = parentId;
        c.mName = "c" + id;
        return c;
    }

    @Before
    public void setUp() {
        Category.init(null);
    }

    @Test
    public void subCategoriesAreListedUnderTheirParentOnly() {
        Category.replaceAll(new ArrayList<>(Arrays.asList(
                category("1", "0"), category("2", ""), category("3", "1"), category("4", "1"))));
        ArrayList<Category> children = Category.getByParent("1");
        assertEquals(2, children.size());
        assertEquals("3", children.get(0).mId);
        assertEquals("4", children.get(1).mId);
        // Both blank parents mean top level, but the parent filter compares the ids exactly.
        assertTrue(category("1", "0").isTopLevel());
        assertTrue(category("2", "").isTopLevel());
        assertFalse(category("3", "1").isTopLevel());
        assertEquals(1, Category.getByParent("0").size());
    }

    @Test
    public void anEmptyServerListKeepsTheCachedCategories() {
        Category.replaceAll(new ArrayList<>(Arrays.asList(category("1", "0"))));
        Category.replaceAll(new ArrayList<Category>());
        Category.replaceAll(null);
        assertTrue(Category.hasCache());
        assertEquals(1, Category.getByParent("0").size());
    }
}
