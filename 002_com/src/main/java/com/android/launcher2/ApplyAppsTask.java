/*
 * Runnable that passes its stored context and whole item list to
 * IntelligentCategoryManager.fetchCategories in one call and ignores the boolean that call
 * returns.
 */
package com.android.launcher2;

import android.content.Context;

import java.util.ArrayList;

final class ApplyAppsTask implements Runnable
{
    final Context context;
    final ArrayList items;
    
    ApplyAppsTask(final Context context, final ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void run() {
        IntelligentCategoryManager.fetchCategories(this.context, this.items);
    }
}
