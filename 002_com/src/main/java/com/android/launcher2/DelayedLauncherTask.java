package com.android.launcher2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

class DelayedLauncherTask extends AsyncTask<Void, Void, Void> {
  final SMSBroadcastReceiver receiver;
  final Context context;

  DelayedLauncherTask(SMSBroadcastReceiver receiver, Context context) {
    this.receiver = receiver;
    this.context = context;
  }

  @Override
  protected Void doInBackground(Void... params) {
    try {
      Thread.sleep(2 * 1000L);
    } catch (InterruptedException e) {
      Log.e(SMSBroadcastReceiver.TAG, "onReceive-InterruptedException", e);
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    Launcher launcher =
        LauncherApplication.getLauncher(context);
    if (launcher != null) {
      launcher.getModelLoader().reloadItems();
    }
  }
}
