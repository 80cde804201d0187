/*
 * Sends uncategorized apps to getAppCategoryForMarket in batches of QUERY_APP_NUM. It saves the
 * last category update date only if every batch succeeds, and an empty list also counts as
 * success.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.Log;

import com.miui.home.a.AppLabelResolver;
import com.xiaomi.common.library.CommonConstants;

import java.util.ArrayList;
import java.util.List;

final class CategoryFetchRunnable implements Runnable {
	final ArrayList unCategoryApp;
	final Context context;

	CategoryFetchRunnable(ArrayList list, Context context) {
		unCategoryApp = list;
		this.context = context;
	}

	@Override
	public void run() {
		int length = unCategoryApp.size();
		boolean isAllSuccess = true;
		for (int i = 0; i < length; i += IntelligentCategory.QUERY_APP_NUM) {
			// Clamps the batch end to the list size: 25 apps with a batch size of 10 give batches
			// 0-10, 10-20 and 20-25.
			int endPoint = length < (i + IntelligentCategory.QUERY_APP_NUM) ? length : (i + IntelligentCategory.QUERY_APP_NUM);
			if (!IntelligentCategory.getAppCategoryForMarket(context, (List<String>) unCategoryApp.subList(i, endPoint))) {
				isAllSuccess = false;
			}
		}
		if (isAllSuccess) {
			if (CommonConstants.IS_DEBUG) {
				Log.i(IntelligentCategory.TAG, "saveLastAppCategoryUpdateDate!");
			}
			AppLabelResolver.saveLastCategoryUpdateDate(context);
		}
	}
}
