/*
 * Dispatches deferred startup jobs for the launcher by message code, running each on this
 * handler's thread with the launcher as context. Depending on the code, it calls back into the
 * launcher or hands the launcher to a helper: version checks, tracking, the gray-version checker
 * service, application messages, mod icon download, app categories, icon density and
 * advertisements.
 */
package com.android.launcher2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.miui.home.prefs.UserPreferenceManager;
import com.miui.mihome.channel.TrackingUtils;
import com.miui.mihome.versioncheck.GrayVersionCheckerService;

import selterix.advertisement.AdUtils;

class Launcher$StartupTaskHandler extends Handler {
    final Launcher this$0;

    Launcher$StartupTaskHandler(Launcher launcher) {
        this.this$0 = launcher;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 112: {
                this.this$0.checkMiHomeOldVersion();
                break;
            }
            case 113: {
                TrackingUtils.startActiveRecordIfNeeded(this.this$0);
                break;
            }
            case 114: {
                Intent intent = new Intent(this.this$0, GrayVersionCheckerService.class);
                this.this$0.startService(intent);
                break;
            }
            case 115: {
                this.this$0.mApplicationsMessage.requestUpdateMessages();
                break;
            }
            // Placing default among the cases does not change matching: codes 112 to 115 and 117
            // to 120 still reach their own case, while any other code, such as 116, is ignored.
            default: {
                break;
            }
            case 117: {
                this.this$0.downloadModIconsFromMarket();
                break;
            }
            case 118: {
                IntelligentCategory.updateAppCategory(this.this$0);
                break;
            }
            case 119: {
                // The current workspace screen id is narrowed to int for this call.
                UserPreferenceManager.setMaxDensityForModIcons(this.this$0.getApplicationContext(), (int) this.this$0.getCurrentWorkspaceScreenId());
                break;
            }
            case 120: {
                AdUtils.fetchAdIfNewDay(this.this$0);
                break;
            }
        }
    }
}
