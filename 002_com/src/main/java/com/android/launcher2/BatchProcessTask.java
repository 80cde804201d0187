/*
 * Runnable that categorizes a list of items through IntelligentCategoryManager using sublist views
 * of the list, then asks HomeUtils to refresh the workspace.
 */
package com.android.launcher2;

import android.content.Context;

import com.miui.home.util.HomeUtils;

import java.util.ArrayList;

final class BatchProcessTask implements Runnable
{
    final ArrayList items;
    final Context context;
    
    BatchProcessTask(final ArrayList items, final Context context) {
        this.items = items;
        this.context = context;
    }
    
    @Override
    public void run() {
        final int size = this.items.size();
        int n = 1;
        // Fetch in chunks of 50; refresh only when every chunk succeeded.
        for (int i = 0; i < size; i += 50) {
            // The end index is capped at size, so 120 items give the slices 0–50, 50–100 and
            // 100–120; an empty list runs no fetch and still refreshes.
            final boolean categories = IntelligentCategoryManager.fetchCategories(this.context, this.items.subList(i, (size < i + 50) ? size : (i + 50)));
            if (!categories) {
                // A failing slice clears the flag, but the later slices are still fetched.
                n = 0;
            }
        }
        if (n != 0) {
            HomeUtils.refreshWorkspace(this.context);
        }
    }
}
