package miui.mihome.resourcebrowser.view;

import android.app.Activity;
import android.content.DialogInterface;

import miui.mihome.resourcebrowser.controller.online.AccountConstants;
import miui.net.CloudAccountManager;

/** The account has used up its downloads: signs in with another account. */
class SwitchAccountListener implements DialogInterface.OnClickListener {
    final DownloadRightsTask task;

    SwitchAccountListener(DownloadRightsTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CloudAccountManager.getInstance(this.task.handler.mContext).addAccount("com.xiaomi", AccountConstants.AUTH_TOKEN_TYPE, null, null, (Activity) this.task.handler.mContext, null, null);
    }
}
