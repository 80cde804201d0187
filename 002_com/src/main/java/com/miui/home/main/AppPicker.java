/*
 * Activity that lists every launcher-visible app sorted by display name, with one extra null entry
 * at the end, and returns the choice to its caller. Tapping an app returns RESULT_OK with an
 * intent carrying its label under "name" and its class name. Tapping the null entry returns
 * RESULT_OK with no data. The activity finishes after either tap.
 */
package com.miui.home.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

public class AppPicker extends Activity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    List<ResolveInfo> mAllApps;
    PackageManager mPackageManager;
    private AppListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.android.launcher2.R.layout.app_picker);

        mPackageManager = getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Only activities matching MAIN plus LAUNCHER are listed, and they are sorted before the
        // null is appended, so the comparator never sees null and the empty choice stays last.
        mAllApps = mPackageManager.queryIntentActivities(mainIntent, 0);

        // sort appList
        Collections.sort(mAllApps, new ResolveInfo.DisplayNameComparator(mPackageManager));
        // add null for not select app;
        mAllApps.add(null);

        mListView = (ListView)findViewById(com.android.launcher2.R.id.appQuickLaunch_AppList);

        adapter = new AppListAdapter(this, this, com.android.launcher2.R.layout.app_list_item_row, mAllApps);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        ResolveInfo appInfo = mAllApps.get(position);

        Intent intent = new Intent();
        // This is the position of the trailing null, so the caller gets RESULT_OK with no intent,
        // meaning no app was chosen.
        if (appInfo == null) {
             setResult(RESULT_OK, null);
        } else {
             intent.putExtra("name", appInfo.loadLabel(mPackageManager));
             intent.setClassName(appInfo.activityInfo.packageName, appInfo.activityInfo.name);
             setResult(RESULT_OK, intent);
        }

        finish();
    }
}
