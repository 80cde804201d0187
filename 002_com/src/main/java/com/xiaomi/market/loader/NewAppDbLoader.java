/*
 * Reads the owner's app rows from its content URI with the app columns, no selection and no sort
 * order. It serves as a database stage for a category app list. Row parsing is inherited from
 * DbAppLoader.
 */
package com.xiaomi.market.loader;

import android.database.Cursor;
import android.util.Log;

import com.xiaomi.market.db.DbColumns;
import com.xiaomi.market.device.MarketUtils;

class NewAppDbLoader extends DbAppLoader {
	final CategoryLoader owner6;
	NewAppDbLoader(CategoryLoader owner) {
		super(owner);
		this.owner6=owner;
	}

	@Override
	protected void onPreExecute() {
			if (MarketUtils.DEBUG) {
				Log.d("MarketNewAppLoader", "query new online category app from database : begin");
			}
			super.onPreExecute();
	}

	@Override
	protected void onPostExecute(AppListResult result) {
		if (MarketUtils.DEBUG) {
			Log.d("MarketNewAppLoader", "query new online category app from database : finished");
		}
		super.onPostExecute(result);
	}

	@Override
	protected Cursor queryCursor() {
		return owner6.mContext.getContentResolver().query(owner6.uri, DbColumns.appColumns, null, null, null);
	}

}
