/*
 * Checks for root access for the preferences activity. Its run method only spawns a
 * RootCheckThread, which calls back into hasRootAccess, startWatchdog and notifyRootResult. The
 * running su process is kept in suProcess while the check is in progress.
 */
package com.xiaomi.market.ui;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class RootChecker extends Thread {
 Process suProcess = null;
 final MarketPreferenceActivity activity;

 RootChecker(MarketPreferenceActivity marketPreferenceActivity) {
  this.activity = marketPreferenceActivity;
 }

 /**
  * run does no checking itself: the check happens on a new RootCheckThread, so run returns at
  * once.
  */
 public void run() {
  new RootCheckThread(this).start();
 }

 // Runs "id" in the su shell and treats the output "uid=0" as root access.
 final boolean hasRootAccess(Process process) {
  boolean isRoot = false;
  if (process == null) {
   return false;
  }
  StringBuilder stringBuilder = new StringBuilder();
  DataOutputStream dataOutputStream = null;
  BufferedReader bufferedReader = null;
  try {
   bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
   dataOutputStream = new DataOutputStream(process.getOutputStream());
   // Both commands are written before waitFor. exit ends the shell; without it, waitFor would
   // block while the shell waits for more input.
   dataOutputStream.writeBytes("id \n");
   dataOutputStream.writeBytes("exit \n");
   dataOutputStream.flush();
   process.waitFor();
   while (true) {
    String readLine = bufferedReader.readLine();
    // Reading stops at the first empty line or at the end of the stream, where readLine returns
    // null.
    if (TextUtils.isEmpty(readLine)) {
     break;
    }
    stringBuilder.append(readLine + "\n");
   }
  } catch (IOException e) {
   Log.e("MarketPreferenceActivity", "IOException: " + e);
  } catch (InterruptedException e) {
   Log.e("MarketPreferenceActivity", "InterruptedException: " + e);
  } finally {
   try {
    if (bufferedReader != null) {
     bufferedReader.close();
    }
    if (dataOutputStream != null) {
     dataOutputStream.close();
    }
    if (process != null) {
     process.destroy();
    }
   } catch (IOException e) {
    Log.e("MarketPreferenceActivity", "IOException: " + e);
   }
  }
  // Only the text read so far is searched, so if an exception stopped reading before any output,
  // the result is false.
  if (stringBuilder.toString().contains("uid=0")) {
   isRoot = true;
  }
  return isRoot;
 }

 final Thread startWatchdog() {
  Thread delayedDestroyThread = new DelayedDestroyThread(this);
  delayedDestroyThread.start();
  return delayedDestroyThread;
 }

 /**
  * Posts the checkbox update to the UI thread, because callers of this method run on the check
  * thread.
  */
 final void notifyRootResult(boolean success) {
  this.activity.runOnUiThread(new CheckBoxUpdateRunnable(this, success));
 }
}
