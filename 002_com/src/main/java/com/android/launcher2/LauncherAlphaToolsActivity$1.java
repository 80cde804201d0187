/*
 * Copies keyword-matched files from the system app directories into a fixed save path on a
 * background thread, with a progress dialog before and a toast after. onPreExecute shows the
 * dialog. doInBackground walks each subdirectory of "system" whose name contains "app", copies
 * every file the keyword filter accepts, and returns one combined success flag. onPostExecute
 * dismisses the dialog and reports that flag.
 */
package com.android.launcher2;

import android.os.AsyncTask;
import android.os.FileUtils;
import android.util.Log;

import ixtavex.android.app.ProgressDialog;

import com.xiaomi.common.library.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

    class LauncherAlphaToolsActivity$1 extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog mWaitingDialog = null;
        final LauncherAlphaToolsActivity activity;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog is stored in a field so onPostExecute can dismiss it once the copy ends.
            mWaitingDialog = ProgressDialog.show(activity, null, activity.getString(R.string.copy_app_file_waiting_message), true, false);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            if(mWaitingDialog != null && mWaitingDialog.isShowing())
                mWaitingDialog.dismiss();
            // result is the flag returned by doInBackground, and it picks between the success and
            // failure toast.
            if(result.booleanValue())
                ToastUtil.makeToast(activity, activity.getString(R.string.copy_succesful), 1).show();
            else
                ToastUtil.makeToast(activity, activity.getString(R.string.copy_failed), 1).show();
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            boolean success = true;
            // The path is relative, so it resolves against the process working directory. If
            // listFiles returns null, nothing is copied and the task still reports success.
            File rootDir = new File("system");
            File subDirectory[] = rootDir.listFiles();
            if(subDirectory != null)
            {
                int i = subDirectory.length;
                int j = 0;
                while(j < i) 
                {
                    File subdir = subDirectory[j];
                    if(subdir.isDirectory() && subdir.getName().contains("app"))
                    {
                        File appFiles[];
                        int k;
                        // Only names accepted by the keyword filter are copied, so other files in
                        // the app directory are skipped.
                        appFiles = subdir.listFiles(new LauncherAlphaToolsActivity$CSPFileFilter());
                        k = appFiles.length;
                        int l = 0;
                        while(l < k) 
                        {
                            File file = appFiles[l];
                            try
                            {
                                File dst = new File(LauncherAlphaToolsActivity.SAVE_SYSTEM_APP_DSTPATH + file.getName());
                                // Parent directories and an empty destination file are created
                                // first, so the save path exists before copyFile writes to it.
                                if(!dst.exists())
                                {
                                    dst.getParentFile().mkdirs();
                                    dst.createNewFile();
                                }
                                // A false result from copyFile marks the task as failed but does
                                // not stop the remaining files.
                                if(!FileUtils.copyFile(new File(file.getAbsolutePath()), new File(LauncherAlphaToolsActivity.SAVE_SYSTEM_APP_DSTPATH + file.getName())))
                                    success = false;
                            }
                            catch(IOException e)
                            {
                                // A failed file is logged and the loop moves on. The task
                                // then reports failure.
                                Log.e(LauncherAlphaToolsActivity.TAG, e.toString());
                                success = false;
                            }
                            l++;
                        }
                    }
                    j++;
                }
            }
            // True only if no copy failed; a scan that finds no matching files also returns true.
            return Boolean.valueOf(success);
        }

        LauncherAlphaToolsActivity$1(LauncherAlphaToolsActivity activity)
        {
            super();
            this.activity = activity;
        }
    }
