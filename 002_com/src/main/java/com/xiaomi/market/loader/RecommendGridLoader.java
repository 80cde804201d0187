/*
 * Fetches pages of a subject's app list from the server and returns them with the subject's
 * description and, when one is present, an image name. Each page replaces the earlier result,
 * since mergeResults returns the new one unchanged. Nothing is saved to the database.
 */
package com.xiaomi.market.loader;

import android.util.Log;

import com.xiaomi.market.data.MarketDataParser;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class RecommendGridLoader extends PagedAppListLoader {

	final RecommendGridProvider owner5;
	public RecommendGridLoader(RecommendGridProvider owner5) {
		super(owner5);
		this.owner5=owner5;
	}

	@Override
	protected void onPreExecute() {
		if (MarketUtils.DEBUG) {
			Log.d("MarketRecommendGridListLoader", "query recommend list from server: begin");
		}
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(AppListResult result) {
		if (MarketUtils.DEBUG) {
			Log.d("MarketRecommendGridListLoader", "query recommend list from server: finished");
		}
		super.onPostExecute(result);
	}

	@Override
	protected Connection buildPageConnection(int page) {
		Connection conn = new Connection(ApiUrls.subjectUrl, owner5.subjectId);
		conn.setNeedBaseParams(true);
		RequestParams params = new RequestParams(Objects.requireNonNull(conn));
		// stamp is fixed at 0, and the page number is sent as a string.
		params.putString("stamp", "0");
		params.putString("page", page + "");
		return conn;
	}

	@Override
	protected AppListResult parseResponse(JSONObject data) {
		AppListResult result = null;
		// A null root or a null list sets error -2. An empty list returns null with the error code
		// untouched.
		if (data == null) {
			Log.e("MarketRecommendGridListLoader", "[RecommendSubject] JSON : root is null");
			setErrorCode(-2);
		}else{
			String describe = data.optString("description");
			DescribedAppListResult res = new DescribedAppListResult();
			res.mDescription = describe;
			ArrayList<AppInfo> list = MarketDataParser.parseAppList(data);
			if (list != null) {
				if (!list.isEmpty()) {
					res.appList = list;
					// hspic wins when both keys are present. With neither key, sourceName keeps
					// its default.
					if (data.has("hspic")) {
						res.sourceName = data.optString("hspic");
					}else if (data.has("phoneBigIcon")) {
						res.sourceName = data.optString("phoneBigIcon");
					}
					result = res;
				}
			}else{
				setErrorCode(-2);
			}
		}
		return result;
	}

	@Override
	protected void saveToDatabase(ArrayList<AppInfo> resultList, boolean isReload) {

	}

	@Override
	protected AppListResult mergeResults(AppListResult oldResult,
			AppListResult newResult) {
		return newResult;
	}

}
