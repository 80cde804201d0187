/*
 * Waits two seconds on a background thread, then on the UI thread asks the current Launcher, if
 * there is one, to refresh its message counts.
 */
package com.android.launcher2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

class DelayedLauncherTask extends AsyncTask<Void, Void, Void> {
  final BaseSmsReceiver receiver;
  final Context context;

  DelayedLauncherTask(BaseSmsReceiver receiver, Context context) {
    this.receiver = receiver;
    this.context = context;
  }

  @Override
  protected Void doInBackground(Void... params) {
    try {
      // An interruption only logs and ends the wait early; onPostExecute still runs afterwards.
      Thread.sleep(2 * 1000L);
    } catch (InterruptedException e) {
      Log.e(BaseSmsReceiver.TAG, "onReceive-InterruptedException", e);
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    Launcher launcher =
        LauncherApplication.getLauncher(context);
    // The icons' unread counts follow the delivered message.
    if (launcher != null) {
      launcher.getAppMessage().requestUpdateMessages();
    }
  }
}
