/*
 * Queues feedback zip files, uploads them, and sends short bug reports. The "submit_feedback"
 * command queues either one named file inside the feedback directory or every zip found there,
 * then starts an UploadTask unless one is already running. The "feedback_bugreport" command sends
 * pid, miid and message through FeedbackSubmitTask, and other commands do nothing. An UploadTask
 * may first upload the log zip and store its URL in logFileUrl, then calls uploadPendingFiles,
 * which drains pendingFiles and posts each file's summary through sendFeedback. pendingFiles is
 * guarded by its own lock, and UploadTask sets and clears the uploading flag and the wake lock.
 */
package com.miui.bugreport.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.miui.bugreport.summary.BugReport;
import com.miui.bugreport.summary.BugReportInfo;
import com.miui.bugreport.util.BugReportUtils;
import com.miui.home.prefs.CrashReporter;
import com.miui.mihome.channel.TrackingUtils;
import com.miui.mihome.common.FileUploader;
import com.miui.mihome.common.tracking.TrackingReporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ming.util.VersionManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MiHomeFeedbackBackgroundService extends Service {
    static final String TAG = MiHomeFeedbackBackgroundService.class.getSimpleName();
    public static final String apiBaseUrl = "http://" + String.format("%s/v2", new Object[] {
            "api.chat.example/backyard"
    });
    public static final String feedbackUrlFormat = apiBaseUrl + "/user/%s/feedback";
    /** The bug-report server: the system property selterix.bugreport.server, else the given host. */
    static String server(String host) {
        return System.getProperty("selterix.bugreport.server", host);
    }
    /**
     * A partial wake lock keeps the CPU running while an UploadTask works; UploadTask acquires it
     * in onPreExecute and releases it in onPostExecute.
     */
    PowerManager.WakeLock mWakeLock;
    /**
     * Holds the absolute paths of feedback zips waiting to upload. Every access locks on this
     * list, because onStartCommand adds on the main thread while uploadPendingFiles removes on a
     * worker thread.
     */
    ArrayList<String> pendingFiles;
    /**
     * True from an UploadTask's onPreExecute until its onPostExecute; onStartCommand reads it so
     * that a second task is not started while one is draining the queue.
     */
    Boolean uploading;
    /**
     * URL of the uploaded log zip, sent as the logFile parameter with every feedback. It stays ""
     * until a task run with "upload_logfiles" succeeds, and it keeps its value for later tasks of
     * this service instance.
     */
    String logFileUrl= "";

    @Override
    public void onCreate() {
        super.onCreate();
        uploading = Boolean.valueOf(false);
        pendingFiles = new ArrayList<String>();
        mWakeLock = ((PowerManager)getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BugReport");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 1 and 2 are Service.START_STICKY and START_NOT_STICKY: the submit and report commands
        // keep the sticky default, while unknown commands ask not to be restarted.
        int returnValue = 1;
        if (intent == null) {
            // A null intent gets the base class's default result, which decides the restart mode.
            returnValue = super.onStartCommand(intent, flags, startId);
        } else {
            String rootCmd = intent.getStringExtra("service_command");
            String subCmd = intent.getStringExtra("upload_log_command");
            if ("submit_feedback".equals(rootCmd)) {
                synchronized (pendingFiles) {
                    // A named file is queued only if it lies inside the feedback directory.
                    // Without a name, the whole directory is rescanned and only paths not already
                    // queued are added.
                    if (intent.hasExtra("feedback_file")) {
                        String feedbackFile = intent.getStringExtra("feedback_file");
                        if (isInFeedbackDir(feedbackFile)) {
                            pendingFiles.add(feedbackFile);
                        } else {
                            Log.w(TAG, "Ignoring feedback file outside the feedback directory(" + feedbackFile + ")");
                        }
                    } else {
                        File uploadDir = new File(BugReportUtils.getFeedbackDirPath());
                        if (uploadDir.exists()) {
                            File[] files = uploadDir.listFiles(new ZipFileFilter(this));
                            int i = 0;
                            while (i < files.length) {
                                File file = files[i];
                                if (!pendingFiles.contains(file.getAbsolutePath())) {
                                    pendingFiles.add(file.getAbsolutePath());
                                }
                                i++;
                            }
                        }
                    }
                }
                // onPreExecute runs inside execute() on this thread, so the flag is already true
                // when the next start command arrives. A running task still picks up files queued
                // here, because it loops until the list is empty.
                synchronized (uploading) {
                    if (!uploading.booleanValue()) {
                        new UploadTask(this, subCmd).execute(new Void[0]);
                    }
                }
            } else if (!"feedback_bugreport".equals(rootCmd)) {
                returnValue = 2;
            } else {
                String[] params = new String[3];
                params[0] = intent.getStringExtra("pid");
                params[1] = intent.getStringExtra("miid");
                params[2] = intent.getStringExtra("message");
                new FeedbackSubmitTask(this).execute(params);
            }
        }
        return returnValue;
    }

    /**
     * Paths are compared after canonicalization, which resolves ".." and symbolic links. The
     * separator appended to the base stops a sibling such as "<dir>2/x.zip" from matching the
     * prefix "<dir>". For example, "<dir>/../x.zip" becomes "<parent>/x.zip" and is rejected, as
     * is the directory itself, whose canonical path lacks the trailing separator. A null path, or
     * one that cannot be resolved, gives false.
     */
    private static boolean isInFeedbackDir(String path) {
        if (path == null) {
            return false;
        }
        try {
            String base = new File(BugReportUtils.getFeedbackDirPath()).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Looks for a file named exactly "log.zip" directly in the crash log directory, uploads it,
     * and returns the "url" string from the JSON reply. A missing directory or file, an upload
     * IOException, or a reply without "url" all return "", which sendFeedback then sends as an
     * empty logFile.
     */
    final String uploadLogFile() {
        File logSourceDir = new File(CrashReporter.logDir);
        File logFileZip = null;
        if (logSourceDir.exists()) {
            for (File file : logSourceDir.listFiles()) {
                if (file.getName().equals("log.zip")) {
                    logFileZip = new File(file.getAbsolutePath());
                }
            }
        }
        if (logFileZip != null) {
            try {
                String response = FileUploader.uploadFile(getApplicationContext(), server("http://api.home.example/home") + "/upfile", logFileZip);
                try {
                    return new JSONObject(response).getString("url");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Drains pendingFiles one path at a time, holding the lock only while taking the head so
     * onStartCommand can keep adding during uploads. Only a -1 result keeps a file on disk: the
     * path is remembered in failedFiles and skipped if queued again in this run, so it waits for a
     * later task. Every other result, including missing, unreadable or too large, calls delete and
     * records the path as uploaded; a path that reappears after that is deleted again without
     * sending.
     */
    final void uploadPendingFiles() {
        ArrayList uploadedFiles = new ArrayList();
        ArrayList failedFiles = new ArrayList();
        while (true) {
            String filePath = null;
            synchronized (pendingFiles) {
                if (pendingFiles.isEmpty()) {
                    return;
                }
                filePath = pendingFiles.get(0);
                pendingFiles.remove(0);
            }
            File nextFile = new File(filePath);
            if (uploadedFiles.contains(filePath)) {
                Log.w(TAG, "wiered!! Uploaded file appears again.(" + filePath + ")");
                nextFile.delete();
            } else if (!failedFiles.contains(filePath)) {
                if (sendFeedback(filePath) == -1) {
                    failedFiles.add(filePath);
                } else {
                    nextFile.delete();
                    uploadedFiles.add(filePath);
                }
            }
        }
    }

    // Returns 0 when sent, -1 on a network failure, 2 when the file is missing or unreadable, 3 when it is too large.
    private int sendFeedback(String filePath) {
        // Starts at 2, so a missing file or a failed summary load falls through to that result.
        int returnValue = 2;
        File zipFile = new File(filePath);
        if (zipFile.exists()) {
            // 2097152 bytes is 2 MiB; larger files are refused before their summary is loaded.
            if (zipFile.length() > 2097152) {
                Log.w(TAG, "The file is too large(" + filePath + ")");
                returnValue = 3;
            } else {
                BugReportInfo summary = BugReport.loadFromZip(filePath);
                if (summary == null) {
                    Log.e(TAG, "Failed to get the summary from the file(" + filePath + ")");
                } else {
                    List<NameValuePair> params = new ArrayList();
                    // The user segment is fixed to "0", so with the default base the URL is
                    // apiBaseUrl + "/user/0/feedback".
                    String url = String.format(server(apiBaseUrl) + "/user/%s/feedback", new Object[] {
                            "0"
                    });
                    params.add(new BasicNameValuePair("type", "1"));
                    params.add(new BasicNameValuePair("uuid", "0"));
                    params.add(new BasicNameValuePair("content", summary.description));
                    JSONObject metaObject = new JSONObject();
                    // If put fails, the exception is ignored and meta is still sent with whatever
                    // the object holds, at least "{}".
                    try {
                        metaObject.put("contact", summary.contact);
                    } catch (JSONException e) {
                    }
                    params.add(new BasicNameValuePair("meta", metaObject.toString()));
                    params.add(new BasicNameValuePair("deviceId", BugReportUtils.getDeviceId()));
                    params.add(new BasicNameValuePair("os", "1"));
                    params.add(new BasicNameValuePair("logFile", logFileUrl));
                    params.add(new BasicNameValuePair("problemType", problemTypeCode(summary.type)));
                    // Sends "1" when BugReportUtils reports the primary language, otherwise "2".
                    params.add(new BasicNameValuePair("language", BugReportUtils.isPrimaryLanguage(this) ? "1" : "2"));
                    params.add(new BasicNameValuePair("appid", "4"));
                    params.add(new BasicNameValuePair("model", android.os.Build.MODEL));
                    params.add(new BasicNameValuePair("osVersion", Build.VERSION.RELEASE));
                    params.add(new BasicNameValuePair("miVersion", VersionManager.getVersionName(getApplicationContext())));
                    params.add(new BasicNameValuePair("channel", TrackingUtils.getChannelId(getApplicationContext())));
                    try {
                        // Any reply that comes back without an IOException counts as sent; the
                        // result string is only logged, not inspected.
                        String result = TrackingReporter.postWithSignature(getApplicationContext(), url, params);
                        Log.v(TAG, "The feedback is sent. Return:" + result);
                        returnValue = 0;
                    } catch (IOException e2) {
                        Log.w(TAG, "Failed to send the feedback");
                        returnValue = -1;
                    }
                }
            }
        }
        return returnValue;
    }

    // Maps the local problem type to the server's problem type code.
    private String problemTypeCode(int problemType) {
        // The codes are not in type order: for example, type 5 gives "19" and type 6 gives "17".
        // Every type outside 0 to 7 also maps to "17".
        switch (problemType) {
            case 0:
                return "12";
            case 1:
                return "13";
            case 2:
                return "14";
            case 3:
                return "15";
            case 4:
                return "16";
            case 5:
                return "19";
            case 6:
                return "17";
            case 7:
                return "18";
            default:
                return "17";
        }
    }
}
