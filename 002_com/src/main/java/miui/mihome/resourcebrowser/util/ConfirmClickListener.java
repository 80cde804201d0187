package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/** Opens the account sync settings, where an unactivated account is activated. */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ConfirmClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.settings.XIAOMI_ACCOUNT_SYNC_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }
}
