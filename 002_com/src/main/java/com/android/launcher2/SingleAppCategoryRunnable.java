/*
 * Makes one getAppCategoryForMarket call for the whole app list without batching and ignores its
 * result, so no update date is saved.
 */
package com.android.launcher2;

import android.content.Context;

import java.util.ArrayList;

final class SingleAppCategoryRunnable implements Runnable {
    final Context context;

    final ArrayList unCategoryApp;

    SingleAppCategoryRunnable(Context context,ArrayList unCategoryApp){
        this.unCategoryApp = unCategoryApp;
        this.context = context;
    }
    @Override
    public void run() {
        IntelligentCategory.getAppCategoryForMarket(context, unCategoryApp);
    }
}
