/*
 * Shows a non-cancelable import progress dialog as soon as it is created, and stays until a new
 * intent carries ImportComplete set to true, which dismisses the dialog and finishes the activity.
 */
package com.android.launcher2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.miui.selterix.R;

public class LauncherWaitingActivity extends Activity {
    private Dialog progressDialog = null;
    private TextView messageView = null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        startLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without the flag, or with it false, leave the dialog showing.
        if (intent.getBooleanExtra("ImportComplete", false)) {
            dismissProgressDialog();
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    public void startLoading() {
        showProgressDialog(R.style.ProgressDialogTheme, R.layout.progress_dialog_tip);
    }

    public void showProgressDialog(int theme, int contentView) {
        progressDialog = new Dialog(this, theme);
        progressDialog.setContentView(contentView);
        messageView = (TextView) progressDialog.findViewById(R.id.edit);
        messageView.setText(R.string.theme_import_msg);
        messageView.setTextColor(getResources().getColor(R.color.dim_foreground_holo_light));
        progressDialog.show();
        // Not cancelable, so back presses and outside touches cannot close it; only
        // dismissProgressDialog does.
        progressDialog.setCancelable(false);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second dismiss call a no-op.
            progressDialog = null;
        }
    }
}
