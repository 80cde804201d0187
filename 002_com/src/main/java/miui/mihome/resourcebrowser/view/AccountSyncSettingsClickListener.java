/*
 * When any dialog button is clicked, starts the activity for the account sync settings intent
 * action with flag 268435456 added, using the context held by the DownloadRightsTask's handler.
 */
package miui.mihome.resourcebrowser.view;

import android.content.DialogInterface;
import android.content.Intent;

class AccountSyncSettingsClickListener implements DialogInterface.OnClickListener {
    final DownloadRightsTask downloadRightsTask;

    AccountSyncSettingsClickListener(DownloadRightsTask downloadRightsTask) {
        this.downloadRightsTask = downloadRightsTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.settings.XIAOMI_ACCOUNT_SYNC_SETTINGS");
        intent.addFlags(268435456);
        this.downloadRightsTask.handler.mContext.startActivity(intent);
    }
}
