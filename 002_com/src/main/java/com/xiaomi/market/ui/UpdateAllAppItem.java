/*
 * Row at the top of the update list that shows how many apps can be updated and holds the
 * update-all button. bindLists maps both package lists to app ids through LocalAppManager and
 * shows the combined count. It registers a global download listener when any id exists, then posts
 * an UpdateAllEnableRunnable to the handler. unbind removes that listener; the adapter calls it
 * when the row is recycled.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.data.DownloadCallback;
import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.LocalPackageInfo;

import java.util.ArrayList;

/**
 * View with a button to update all apps and the count of apps that can be updated.
 */
public class UpdateAllAppItem extends RelativeLayout {
    static String TAG = "UpdateAllApp";

    Button updateAllButton;

    private TextView updateCountView;

    /**
     * Ids from the first list given to bindLists; cleared and refilled on every bind.
     */
    ArrayList<String> localUpdateIds = new ArrayList<String>();

    /**
     * Ids from the second list, kept apart from the first but counted together with it.
     */
    ArrayList<String> localUpdateIdsExtra = new ArrayList<String>();

    private LocalAppManager appManager = LocalAppManager.getInstance();

    private DownloadCallback appListener = new UpdateAllChangeListener(this);

    private Handler mHandler = new Handler();

    public UpdateAllAppItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
    }

    private void initViews() {
        updateAllButton = (Button) findViewById(R.id.update_all);
        updateCountView = (TextView) findViewById(R.id.update_count);
        updateAllButton.setOnClickListener(new UpdateAllClickListener(this));
    }

    public void bindLists(ArrayList<LocalPackageInfo> updateInfoList,
            ArrayList<LocalPackageInfo> infoList) {
        localUpdateIds.clear();
        localUpdateIdsExtra.clear();
        for (LocalPackageInfo localInfo : updateInfoList) {
            // Each package needs an AppInfo in LocalAppManager, because appId is read without a
            // null check.
            AppInfo updatedApp = appManager.getAppInfo(localInfo.packageName);
            localUpdateIds.add(updatedApp.appId);
        }
        for (LocalPackageInfo localInfo : infoList) {
            AppInfo updatedApp = appManager.getAppInfo(localInfo.packageName);
            localUpdateIdsExtra.add(updatedApp.appId);
        }
        int count = localUpdateIds.size() + localUpdateIdsExtra.size();
        // The plural form and the shown number both come from the total; for example, 3 plus 2 ids
        // gives count 5.
        String text = getResources().getQuantityString(R.plurals.market_enable_updata_local_app, count, count);
        updateCountView.setText(text);

        if (!localUpdateIds.isEmpty() || !localUpdateIdsExtra.isEmpty()) {
            // With both lists empty no listener is registered.
            DownloadInstallManager.getInstance().addGlobalListener(appListener);
        }
        postLayout();
    }

    public void unbind() {
        DownloadInstallManager.getInstance().removeGlobalListener(appListener);
    }

    final void postLayout() {
        if (mHandler != null) {
            // Posting defers the button state update until after the current pass of the handler's
            // loop.
            mHandler.post(new UpdateAllEnableRunnable(this));
        }
    }
}
