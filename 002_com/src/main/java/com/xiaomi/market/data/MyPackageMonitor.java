/*
 * Forwards package add, update and remove events from the system to LocalAppManager, then decides
 * for each add or update whether more work follows. Packages that LocalAppManager reports as
 * installed by the market are left alone on add. On update they get an AppInfoSaveTask carrying
 * the event time. Any other added or updated package starts AppUpdateService, but only once its
 * cooldown has elapsed. Removals are only forwarded.
 */
package com.xiaomi.market.data;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.market.ToastUtils;
import com.android.internal.content.PackageMonitor;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.widget.TaskExecutor;

public class MyPackageMonitor extends PackageMonitor {
    @Override
    public void onPackageUpdateFinished(String packageName, int uid) {
        LocalAppManager.getInstance().onPackageUpdateFinished(packageName, uid);
        // The time passed is the moment this callback runs, not a value read from the package.
        handlePackageChange(packageName, true, System.currentTimeMillis());
    }

    @Override
    public void onPackageRemoved(String packageName, int uid) {
        LocalAppManager.getInstance().onPackageRemoved(packageName, uid);
    }

    @Override
    public void onPackageAdded(String packageName, int uid) {
        LocalAppManager.getInstance().onPackageAdded(packageName, uid);
        handlePackageChange(packageName, false, System.currentTimeMillis());
    }

    private void handlePackageChange(String packageName, boolean isUpdate, long lastInstallTime) {
        if (LocalAppManager.getInstance().isInstalledByMarket(packageName)) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketPackageMonitor", "The package " + packageName + " is installed by SuperMarket, just ignore it.");
            }
            if (isUpdate) {
                checkInstalledApp(packageName, lastInstallTime);
            }
        } else if (AppUpdateService.isCooldownElapsed()) {
            Context context = ToastUtils.getAppContext();
            Intent updateIntent = new Intent(context, AppUpdateService.class);
            updateIntent.putExtra("app_update_mode", 1);
            context.startService(updateIntent);
        }
    }

    private void checkInstalledApp(String packageName, long lastInstallTime) {
        TaskExecutor.execute(new AppInfoSaveTask(this, packageName, lastInstallTime));
    }
}
