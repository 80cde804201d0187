/*
 * Handler that dispatches launcher background chores by message code: each of 112 to 120 except
 * 116 maps to one call, such as downloading icons, updating app categories, saving the current
 * screen id, starting active-record tracking, starting a version-check service, refreshing
 * application messages or checking theme notices.
 */
package com.android.launcher2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.miui.home.prefs.UserPreferenceManager;
import com.miui.mihome.channel.TrackingUtils;
import com.miui.mihome.versioncheck.GrayVersionCheckerService;

import selterix.advertisement.ThemeUpdateNotifier;

class Launcher$19 extends Handler
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$19(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void handleMessage(final Message message) {
        // Unknown codes, 116 included, are ignored; the no-argument Handler constructor binds to
        // the creating thread's looper, so every case runs on that thread.
        switch (message.what) {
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
                // Saves the screen shown when the message is handled, not when it was sent.
                UserPreferenceManager.setCurrentScreenId(this.this$0.getApplicationContext(), this.this$0.getCurrentWorkspaceScreenId());
                break;
            }
            case 113: {
                TrackingUtils.startActiveRecordIfNeeded(this.this$0);
                break;
            }
            case 114: {
                final Intent intent = new Intent(this.this$0, GrayVersionCheckerService.class);
                this.this$0.startService(intent);
                break;
            }
            case 115: {
                this.this$0.mApplicationsMessage.requestUpdateMessages();
                break;
            }
            case 112: {
                this.this$0.checkMiHomeOldVersion();
                break;
            }
            case 120: {
                ThemeUpdateNotifier.checkThemeNotice(this.this$0);
                break;
            }
        }
    }
}
