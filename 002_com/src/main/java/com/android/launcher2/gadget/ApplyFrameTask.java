package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.FileUtils;

import ixtavex.android.app.ProgressDialog;

import java.io.File;

class ApplyFrameTask extends AsyncTask<Void, Void, Void> {
    final PhotoFramePicker picker;

    ApplyFrameTask(PhotoFramePicker context) {
        picker = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        File oldOne = new File(picker.mBackupPhotoFramePath);
        File tmpFile = new File(PhotoFramePicker.getTempFilePath(picker, "photo_frame.zip"));
        if(tmpFile.exists()) {
            oldOne.delete();
            tmpFile.renameTo(oldOne);
            FileUtils.setPermissions(oldOne.getAbsolutePath(), 0777, -1, -1);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        picker.mWaitingDialog = new ProgressDialog(picker);
        picker.mWaitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        picker.mWaitingDialog.setMessage(picker.getString(R.string.setting_wallpaper));
        picker.mWaitingDialog.setCancelable(false);
        picker.mWaitingDialog.show();
    }

    @Override
    protected void onPostExecute(Void result) {
        Intent data = new Intent();
        data.putExtra("callback_id", picker.mCallbackId);
        data.putExtra("config_as_json", picker.getConfigAsString());
        String resultPath = picker.mImageView.getPhotoFramePath(
                picker, PhotoFramePicker.RESULT_DIR, PhotoFramePicker.RESULT_TEMP_NAME);
        data.putExtra("pick_result", resultPath);

        data.putExtra("backup_zip", picker.mBackupPhotoFramePath);
        picker.setResult(Activity.RESULT_OK, data);
        picker.finish();
        if(picker.mWaitingDialog != null && picker.mWaitingDialog.isShowing()) {
            picker.mWaitingDialog.dismiss();
        }
    }
}
