/*
 * Runs a timed trial of a resource. startTrial records the start time, sets an alarm that opens
 * ResourceTrialDialogActivity after RESOURCE_TRIAL_TIME minutes and posts an ongoing notification.
 * finishTrial clears the start time and deletes the resource's rights file. After a purchase it
 * also reposts the notification and opens the detail screen in buy mode. Both of these point at
 * the bundle the resource belongs to.
 */
package miui.mihome.resourcebrowser;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;

import com.android.thememanager.util.ThemeHelper;
import com.miui.mihome.MiHomeApplication;

import java.io.File;
import java.util.List;

import ming.util.VersionManager;

import miui.mihome.resourcebrowser.activity.ResourceTrialDialogActivity;
import miui.mihome.resourcebrowser.model.RelatedResource;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;

public class ResourceTrial {
    protected static final int REQUEST_CODE = 1;
    /**
     * Trial length in minutes; 5 puts the alarm 300000 ms after the start.
     */
    public static final int RESOURCE_TRIAL_TIME = 5;
    protected Context mContext = MiHomeApplication.getInstance().getApplicationContext();
    /**
     * Set when the trial notification is posted and cleared when it is cancelled.
     */
    protected String mTrialingResourceLocalId;

    public String getTrialingResourceLocalId() {
        return this.mTrialingResourceLocalId;
    }

    public void startTrial(ResourceContext resourceContext, Resource resource) {
        ThemeHelper.setTrialStartTime(System.currentTimeMillis());
        startTimer(resourceContext, resource);
        sendOnTrialNotification(this.mContext, resource);
    }

    public void finishTrial(ResourceContext resourceContext, Resource resource, boolean buyEvent) {
        ThemeHelper.setTrialStartTime(0);
        if (buyEvent) {
            onTrialPurchased(resourceContext, resource);
        } else {
            onTrialFinished(resourceContext, resource);
        }
    }

    protected void onTrialPurchased(ResourceContext resourceContext, Resource resource) {
        // Rights are removed on both paths. A purchase also reposts the notification and shows the
        // detail screen with the buy flag set.
        removeTrialRights(resourceContext, resource);
        sendOnTrialNotification(this.mContext, resource);
        this.mContext.startActivity(getDetailActivityIntent(getBundleLocalId(resource), true));
    }

    protected void onTrialFinished(ResourceContext resourceContext, Resource resource) {
        removeTrialRights(resourceContext, resource);
    }

    public void removeTrialRights(ResourceContext resourceContext, Resource resource) {
        new File(new ResourcePaths(resource, resourceContext).getRightsPath()).delete();
    }

    /**
     * The alarm fires once, at the current wall-clock time plus 5 minutes, and opens the dialog
     * activity with the resource context and resource as extras.
     */
    public void startTimer(ResourceContext resourceContext, Resource resource) {
        Intent intent = new Intent(this.mContext, ResourceTrialDialogActivity.class);
        intent.addFlags(268468224);
        intent.putExtra("REQUEST_RES_CONTEXT", resourceContext);
        intent.putExtra("REQUEST_RES_OBJECT", resource);
        ((AlarmManager) this.mContext.getSystemService("alarm")).set(1, System.currentTimeMillis() + (DateUtils.MINUTE_IN_MILLIS * RESOURCE_TRIAL_TIME), PendingIntent.getActivity(this.mContext, 1, intent, 134217728));
    }

    public void cancelTimer() {
        ((AlarmManager) this.mContext.getSystemService("alarm")).cancel(PendingIntent.getActivity(this.mContext, 1, new Intent(this.mContext, ResourceTrialDialogActivity.class), 134217728));
    }

    public void sendOnTrialNotification(Context context, Resource resource) {
        int iconId = getNotificationIconId(context);
        Notification.Builder builder = new Notification.Builder(context).setOngoing(true).setSmallIcon(iconId).setContentTitle(context.getString(2131493943, new Object[]{resource.getTitle()}));
        String bundleLocalId = getBundleLocalId(resource);
        // The tap action and the buy action use request codes 0 and 1. Their intents differ only
        // in an extra, which matching ignores, so the distinct codes keep them from collapsing
        // into one PendingIntent.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, getDetailActivityIntent(bundleLocalId, false), 134217728));
        PendingIntent piBuy = PendingIntent.getActivity(context, 1, getDetailActivityIntent(bundleLocalId, true), 134217728);
        if (VersionManager.isLaterThanJellybean()) {
            builder.addAction(iconId, this.mContext.getString(2131493948), piBuy);
        }
        ((NotificationManager) context.getSystemService("notification")).notify(2, builder.getNotification());
        // The notification above uses id 2, the same id cancelOnTrialNotification removes, so
        // posting again replaces it.
        this.mTrialingResourceLocalId = bundleLocalId;
    }

    public void cancelOnTrialNotification(Context context) {
        ((NotificationManager) context.getSystemService("notification")).cancel(2);
        this.mTrialingResourceLocalId = null;
    }

    /**
     * A resource with parents reports the first parent's local id; one without parents reports its
     * own.
     */
    protected String getBundleLocalId(Resource app) {
        List<RelatedResource> parentResources = app.getParentResources();
        if (parentResources == null || parentResources.size() <= 0) {
            return app.getLocalId();
        }
        return parentResources.get(0).getLocalId();
    }

    protected Intent getDetailActivityIntent(String resourceCode, boolean buyEvent) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(335544320);
        intent.setData(Uri.parse("ViewLocalResource://view.local.resource#" + resourceCode));
        if (buyEvent) {
            // The buy extra is added only when true, so a plain view intent carries no such extra
            // at all.
            intent.putExtra("REQUEST_BUY_EVENT", buyEvent);
        }
        return intent;
    }

    protected int getNotificationIconId(Context context) {
        return context.getApplicationInfo().icon;
    }
}
