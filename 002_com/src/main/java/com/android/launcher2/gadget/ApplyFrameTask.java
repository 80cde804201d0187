/*
 * Moves a freshly written temporary frame zip over the picker's backup archive on a background
 * thread while a non-cancelable spinner is shown. It then hands the result back to whoever started
 * the PhotoFramePicker and closes it. The task reads and writes picker fields directly:
 * backupFramePath, waitingDialog, callbackId and frameView. So it must run while the picker
 * activity is still alive.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.FileUtils;

import com.miui.selterix.R;

import ixtavex.android.app.ProgressDialog;

import java.io.File;

class ApplyFrameTask extends AsyncTask<Void, Void, Void> {
    final PhotoFramePicker picker;

    ApplyFrameTask(PhotoFramePicker context) {
        picker = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // If the temporary zip does not exist, the backup is left as it was, but onPostExecute
        // still reports backupFramePath as the backup.
        File oldOne = new File(picker.backupFramePath);
        File tmpFile = new File(PhotoFramePicker.getPickerFile(picker, "photo_frame.zip"));
        if(tmpFile.exists()) {
            // The old backup is deleted before the rename so the temp file can take its path; the
            // boolean results of delete and renameTo are not checked.
            oldOne.delete();
            tmpFile.renameTo(oldOne);
            FileUtils.setPermissions(oldOne.getAbsolutePath(), 0777, -1, -1);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is stored on the picker so onPostExecute can dismiss it; setCancelable(false)
        // keeps the user from closing it while the file is being moved.
        picker.waitingDialog = new ProgressDialog(picker);
        picker.waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        picker.waitingDialog.setMessage(picker.getString(R.string.setting_wallpaper));
        picker.waitingDialog.setCancelable(false);
        picker.waitingDialog.show();
    }

    @Override
    protected void onPostExecute(Void result) {
        // The result intent carries the caller's callback id, the serialized frame config, the
        // rendered result image path and the backup zip path.
        Intent data = new Intent();
        data.putExtra("callback_id", picker.callbackId);
        data.putExtra("config_as_json", picker.serializeConfig());
        String resultPath = picker.frameView.getPhotoFramePath(
                picker, PhotoFramePicker.RESULT_DIR, PhotoFramePicker.RESULT_TEMP_NAME);
        data.putExtra("pick_result", resultPath);

        data.putExtra("backup_zip", picker.backupFramePath);
        picker.setResult(Activity.RESULT_OK, data);
        picker.finish();
        // The dialog is dismissed after finish(); the null and isShowing checks guard against it
        // already being gone.
        if(picker.waitingDialog != null && picker.waitingDialog.isShowing()) {
            picker.waitingDialog.dismiss();
        }
    }
}
