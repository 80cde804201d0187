/*
 * Static helpers that start downloads for one app or a batch and open an app's detail screen.
 * Batch calls first keep only apps that are upgradable and not already downloading. The UI
 * variants then check network state and route to a no-network dialog, a Wi-Fi-only dialog, a
 * direct download for a single app, or a selection dialog for several. A static flag keeps the
 * unknown-source warning from being shown again while it is set.
 */
package com.xiaomi.market.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;

import ixtavex.android.app.AlertDialog;

import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.RefInfo;
import com.xiaomi.market.device.MarketUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class InstallHelper {
    /**
     * Set to true when the unknown-source warning is shown. While it stays true, later calls to
     * showUnknownSourceWarning return without showing anything.
     */
    static boolean warned = false;

    /**
     * True only when the auto-download-via-Wi-Fi preference is on (it defaults to false), Wi-Fi is
     * connected and the screen is off.
     */
    public static boolean isAutoDownloadOnWifi() {
        return MarketUtils.getBooleanPref("market_pref_key_auto_download_via_wifi", false) && MarketUtils.isWifiConnected() && MarketUtils.isScreenOff();
    }

    /**
     * Starts every filtered download with no dialog or network check. Returns false when filtering
     * leaves nothing, for example an empty collection or one where every app is already
     * downloading.
     */
    public static boolean installAll(Collection<AppInfo> apps, RefInfo request) {
        ArrayList<AppInfo> filtered = filterInstallable(apps);
        if (filtered.isEmpty()) {
            return false;
        }
        Iterator it = filtered.iterator();
        while (it.hasNext()) {
            DownloadInstallManager.getInstance().download((AppInfo) it.next(), request);
        }
        return true;
    }

    /**
     * Network checks are on here, and the selection dialog is told not to show options.
     */
    public static void installAllWithUi(Collection<AppInfo> apps, RefInfo request, Activity activity) {
        installAllChecked(apps, request, activity, false, true);
    }

    /**
     * The selection dialog always gets options here. The needOptions argument actually decides
     * whether the network checks run.
     */
    public static void installAllWithOptions(Collection<AppInfo> apps, RefInfo request, Activity activity, boolean needOptions) {
        installAllChecked(apps, request, activity, true, needOptions);
    }

    /**
     * Does nothing when filtering leaves no app. The branches are tried in order: offline, then
     * Wi-Fi-only without Wi-Fi, then one app, then several. With needCheckState false, both checks
     * are skipped. For example, three apps with one already downloading leave two, so the
     * selection dialog opens.
     */
    public static void installAllChecked(Collection<AppInfo> apps, RefInfo request, Activity activity, boolean needShowOptions, boolean needCheckState) {
        ArrayList<AppInfo> filtered = filterInstallable(apps);
        if (!filtered.isEmpty()) {
            FragmentManager fm = activity.getFragmentManager();
            if (needCheckState && !MarketUtils.isConnected()) {
                new NoNetworkInstallDialogFragment().show(fm, "install_no_network");
            } else if (needCheckState && MarketUtils.isDownloadWifiOnly() && !MarketUtils.isWifiConnected()) {
                new WifiInstallDialogFragment().show(fm, "install_only_on_wifi");
            } else if (filtered.size() == 1) {
                DownloadInstallManager.getInstance().download((AppInfo) filtered.get(0), request);
                // A single download started from FirstRecommendationListActivity also closes that
                // screen with a custom exit transition.
                if (activity instanceof FirstRecommendationListActivity) {
                    activity.finish();
                    activity.overridePendingTransition(17432576, 2130968635);
                }
            } else {
                new AppSelectionDialogFragment(filtered, request, activity, needShowOptions).show(fm, "install_all");
            }
        }
    }

    /**
     * Keeps the iteration order. An app passes only if it is upgradable and its appId is not
     * currently downloading.
     */
    private static ArrayList<AppInfo> filterInstallable(Collection<AppInfo> apps) {
        ArrayList<AppInfo> list = new ArrayList();
        for (AppInfo app : apps) {
            if (app.isUpgradable() && !DownloadInstallManager.getInstance().isDownloading(app.appId)) {
                list.add(app);
            }
        }
        return list;
    }

    /**
     * Installable is tested first, so such apps download at once without any network check.
     * Upgradable apps go through the offline and Wi-Fi-only checks. An app that is neither is
     * ignored.
     */
    public static void installApp(AppInfo app, RefInfo request, Activity activity) {
        if (app.isInstallable()) {
            DownloadInstallManager.getInstance().download(app, request);
        } else if (app.isUpgradable()) {
            FragmentManager fm = activity.getFragmentManager();
            if (!MarketUtils.isConnected()) {
                new NoNetworkInstallDialogFragment().show(fm, "install_no_network");
            } else if (MarketUtils.isDownloadWifiOnly() && !MarketUtils.isWifiConnected()) {
                new WifiInstallDialogFragment().show(fm, "install_only_on_wifi");
            } else {
                DownloadInstallManager.getInstance().download(app, request);
            }
        }
    }

    /**
     * The ref and refPosition extras are added only when ref is non-null, so the detail screen may
     * receive just appId.
     */
    public static void startDetailActivity(AppInfo app, RefInfo ref, Activity activity) {
        Intent intent = new Intent(activity, AppDetailActivity.class);
        intent.putExtra("appId", app.appId);
        if (ref != null) {
            intent.putExtra("ref", ref.ref);
            intent.putExtra("refPosition", ref.refPosition);
        }
        activity.startActivity(intent);
    }

    /**
     * The flag is set before the dialog is built, so a repeated call during creation cannot show a
     * second one.
     */
    public static void showUnknownSourceWarning(Context context) {
        if (!warned) {
            warned = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(2131493041)).setMessage(context.getString(2131493042)).setPositiveButton(17039370, new ResetFlagClickListener()).setOnCancelListener(new ResetFlagCancelListener());
            AlertDialog dialog = builder.create();
            // system alert window type, so the dialog can be shown without an activity
            dialog.getWindow().setType(2003);
            dialog.show();
        }
    }
}
