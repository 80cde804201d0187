/*
 * Records one call's audio to a file and shows notifications during and after recording.
 * startRecord configures a MediaRecorder, names the file from the phone number, starts recording
 * and posts a notification. stopRecord stops and releases the recorder, removes that notification
 * and, if the setting allows, posts one that opens the file. Each instance takes its notification
 * id from a static counter when it is built, and stopRecord advances the counter only when it
 * posts the finished notification.
 */
package com.miui.phone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import ming.util.BuildModelUtil;

import miui.mihome.resourcebrowser.StoragePaths;
import normerio.miui.util.RecorderNameUtils;

public class CallRecorder {
              /**
               * Shared across instances; starts at 100 and wraps back to 100 near
               * Integer.MAX_VALUE.
               */
              private static int nextNotificationId;
              /**
               * Models matched exactly against Build.MODEL to choose the alternate audio source
               * and output format.
               */
              private static HashSet<String> modelBlacklist;
              private static String TAG;
              private String extension;
              /**
               * Kept for the finished notification, whose tap opens this file as audio.
               */
              private Uri fileUri;
              /**
               * Read by PhoneStateReceiver after a successful start to cache the recording path in
               * CallInfoCache.
               */
              public String filePath;
              private Context mContext;
              private int notificationId;
              private NotificationManager mNotificationManager;
              private MediaRecorder mRecorder;
              
              static {
                 CallRecorder.TAG = "recorder_tool";
                 CallRecorder.nextNotificationId = 100;
                 CallRecorder.modelBlacklist = new HashSet<String>();
                 CallRecorder.modelBlacklist.add("M35c");
                 CallRecorder.modelBlacklist.add("HUAWEI U9508");
                 CallRecorder.modelBlacklist.add("NX403A");
                 CallRecorder.modelBlacklist.add("MediaPad X1");
                 CallRecorder.modelBlacklist.add("SM-N9009");
                 CallRecorder.modelBlacklist.add("N1T");
                 CallRecorder.modelBlacklist.add("GT-I9300");
                 CallRecorder.modelBlacklist.add("vivo Xplay");
                 CallRecorder.modelBlacklist.add("C6802");
                 CallRecorder.modelBlacklist.add("A0001");
                 CallRecorder.modelBlacklist.add("GT-I9220");
                 CallRecorder.modelBlacklist.add("NX505J");
              }
              
              public CallRecorder(final Context mContext) {
                 super();
                 // The id is copied here; the counter itself changes only in stopRecord.
                 this.notificationId = CallRecorder.nextNotificationId;
                 this.mContext = mContext;
              }
              
              public boolean startRecord(final String s) {
                 try {
                    Log.i(CallRecorder.TAG, "startRecord");
                    // Listed models and K-Touch devices record the voice call source as AMR-WB.
                    (this.mRecorder = new MediaRecorder()).setAudioSource(BuildModelUtil.isKTouchSeries() || CallRecorder.modelBlacklist.contains(Build.MODEL) ? 4 : 1);
                    // MediaRecorder needs this order: source, then format, then encoder, then
                    // output file and prepare before start.
                    this.mRecorder.setOutputFormat(BuildModelUtil.isKTouchSeries() || CallRecorder.modelBlacklist.contains(Build.MODEL) ? 2 : 1);
                    this.mRecorder.setAudioEncoder(1);
                    String extension;
                    // Only C6802 gets the .amr extension; every other model, including the rest of
                    // the list, gets .mp3.
                    if(Build.MODEL.equals("C6802")) {
                        extension = ".amr";
                    } else {
                        extension = ".mp3";
                    }
                    
                    this.extension = extension;
                    final File fileDirectory = new File(StoragePaths.CALL_RECORD_DIR);
                    // The directory is created together with any missing parents; the result of
                    // mkdirs is not checked.
                    if(!fileDirectory.exists()) {
                       fileDirectory.mkdirs();
                    }
                    final ArrayList<String> list = new ArrayList<String>();
                    list.add(s);
                    // The name comes from RecorderNameUtils, given a one-element list holding the
                    // number and the chosen extension.
                    this.filePath = fileDirectory.getAbsolutePath() + File.separator + RecorderNameUtils.generatCallRecordName(this.mContext, list, this.extension);
                    this.mRecorder.setOutputFile(this.filePath);
                    this.fileUri = Uri.fromFile(new File(this.filePath));
                    this.mRecorder.prepare();
                    this.mRecorder.start();
                    // The manager is fetched once per instance and reused by stopRecord.
                    if(this.mNotificationManager == null) {
                       this.mNotificationManager = (NotificationManager)this.mContext.getSystemService("notification");
                    }
                    final Notification.Builder notification_Builder = new Notification.Builder(this.mContext);
                    notification_Builder.setAutoCancel(true);
                    notification_Builder.setSmallIcon(2130839106);
                    notification_Builder.setWhen(System.currentTimeMillis());
                    notification_Builder.setTicker(this.mContext.getString(2131492865));
                    notification_Builder.setContentTitle(this.mContext.getString(2131492866));
                    notification_Builder.setContentText(this.mContext.getString(2131492865));
                    // Posted only after start succeeds, so a failed start leaves no notification.
                    this.mNotificationManager.notify(this.notificationId, notification_Builder.getNotification());
                    Log.i(CallRecorder.TAG, "mCurrentCallRecordNotificationId" + this.notificationId);
                    return true;
                 }
                 catch(IllegalStateException ex2) {
                    Log.i(CallRecorder.TAG, "IllegalStateException: " + ex2);
                 }
                 catch(IOException ex) {
                    Log.i(CallRecorder.TAG, "IOException: " + ex);
                 }
                 catch(RuntimeException ex3) {
                    Log.i(CallRecorder.TAG, "RuntimeException: " + ex3);
                 }
                 // On any failure the recorder is released and cleared, so a later stopRecord
                 // returns false and never touches the notification manager.
                 if(this.mRecorder != null) {
                    this.mRecorder.release();
                    this.mRecorder = null;
                 }
                 return false;
              }
              
              public boolean stopRecord() {
                 final boolean b = true;
                 if(this.mRecorder != null) {
                    Log.i(CallRecorder.TAG, "stopRecord");
                    try {
                       // stop throws a RuntimeException when nothing usable was recorded; it is
                       // logged and the recorder is still released.
                       this.mRecorder.stop();
                    }
                    catch(RuntimeException ex) {
                       Log.i(CallRecorder.TAG, "RuntimeException: " + ex);
                    }
                    this.mRecorder.release();
                    this.mRecorder = null;
                    // The recording notification is removed first; the finished one below reuses
                    // the same id.
                    this.mNotificationManager.cancel(this.notificationId);
                    if(CallRecordSetting.isCallRecordingNotificationEnabled(this.mContext)) {
                       final Intent intent = new Intent("android.intent.action.VIEW");
                       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                       intent.putExtra("oneshot", 0);
                       intent.putExtra("configchange", 0);
                       intent.setDataAndType(this.fileUri, "audio/*");
                       final Notification.Builder notification_Builder = new Notification.Builder(this.mContext);
                       notification_Builder.setAutoCancel(b);
                       notification_Builder.setSmallIcon(2130839106);
                       notification_Builder.setTicker(this.mContext.getString(2131492867));
                       notification_Builder.setWhen(System.currentTimeMillis());
                       notification_Builder.setContentTitle(this.mContext.getString(2131492868));
                       notification_Builder.setContentText(this.mContext.getString(2131492869));
                       notification_Builder.setContentIntent(PendingIntent.getActivity(this.mContext, 0, intent, 0));
                       this.mNotificationManager.notify(this.notificationId, notification_Builder.getNotification());
                       Log.i(CallRecorder.TAG, "mCurrentCallRecordNotificationId" + this.notificationId);
                       // Wraps before the increment can overflow, restarting ids at 100.
                       if(CallRecorder.nextNotificationId >= Integer.MAX_VALUE - 1) {
                        CallRecorder.nextNotificationId = 100;
                    }
                    final int nextNotificationId = CallRecorder.nextNotificationId;
                    CallRecorder.nextNotificationId = nextNotificationId + 1;
               }
            }
          else {
               // Without an active recorder nothing is stopped and false is returned.
               return false;
            }
          
          return b;
       }
    }
