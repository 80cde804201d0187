/*
 * An activity with no UI that reads the launching intent, starts another screen and finishes at
 * once. A VIEW intent with an app_id query parameter opens the Baidu detail screen for ids
 * starting with "baidu-", and the regular detail screen otherwise. Without app_id, a non-empty q
 * parameter starts a search with ref "other". A SEARCH intent's query extra starts a search with
 * ref "global". Every screen launched from here gets extra_home set to true.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class JoinActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent();

        // Runs even when no case matched, so such intents simply close this activity.
        finish();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            Log.i("MarketJoinActivity", intent.getDataString());

            String appId = data.getQueryParameter("app_id");
            if (!TextUtils.isEmpty(appId)) {
                Intent appDetailIntent;
                if (appId.startsWith("baidu-")) {
                    appDetailIntent = new Intent(this, BaiduAppDetailActivity.class);
                } else {
                    appDetailIntent = new Intent(this, AppDetailActivity.class);
                }
                appDetailIntent.putExtra("appId", appId);
                appDetailIntent.putExtra("ref", "global");
                appDetailIntent.putExtra("extra_home", true);
                startActivity(appDetailIntent);
            } else {
                String query = data.getQueryParameter("q");
                if (!TextUtils.isEmpty(query)) {
                    startSearch(query, "other");
                }
            }
        } else if (Intent.ACTION_SEARCH.equals(action)) {
            String searchString = intent.getStringExtra("query");
            if (!TextUtils.isEmpty(searchString)) {
                startSearch(searchString, "global");
            }
        }
    }

    private void startSearch(String searchString, String search) {
        Intent searchIntent = new Intent(this, SearchActivity.class);
        searchIntent.putExtra("searchString", searchString);
        searchIntent.putExtra("ref", search);
        searchIntent.putExtra("extra_home", true);
        startActivity(searchIntent);
    }
}
