/*
 * Runs the import in the background and reports progress to registered activities. An import
 * intent goes to a one-thread fetch pool. runImport splits the device phone numbers into chunks of
 * at most 200, fetches account profiles in batches of up to five worker threads, then runs one
 * merge task, blocking on the startGate and finishGate latches around each batch. Progress lives
 * in the shared AtomicInteger progress: the fetch phase fills it up to 90 and the merge step takes
 * it to 100. Every update is written into one reused callbackIntent and posted to the main thread,
 * and a cancel intent shuts both pools and stops the service.
 */
package com.android.contacts.weibo;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The service that fetches weibo data and update phone contacts.
 */
public class WeiboService extends Service {
    /**
     * Upper bound on worker threads in one fetch batch.
     */
    private static final int NUM_THREADS_MAX = 5;

    /**
     * Static, so activities can register before the service exists. Copy-on-write lets
     * registrations change the list without locking out readers.
     */
    static final CopyOnWriteArrayList<ProgressListener> callbacks = new CopyOnWriteArrayList<ProgressListener>();
    /**
     * Maps each chunk index, from 0 to chunkCount-1, to its phone numbers. loadPhoneNumbers
     * rebuilds it on each run.
     */
    HashMap<Integer, Set<String>> phoneSets = new HashMap<Integer, Set<String>>();
    Set<AccountProfile> followerProfiles = new HashSet<AccountProfile>();

    /**
     * Set by loadPhoneNumbers. Only index 0 (90) is read here, as the top of the fetch phase.
     */
    private static int[] progressWeights;

    boolean allProfilesUpdated;
    int importedCount;
    CountDownLatch startGate;
    CountDownLatch finishGate;
    /**
     * Shared by the worker threads. Apart from the reset to 0 in updateProgress, it is only ever
     * raised.
     */
    AtomicInteger progress = new AtomicInteger(0);
    private ExecutorService fetchExecutor;
    private ExecutorService workerExecutor;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Intent callbackIntent;
    private String accessToken;
    private int phoneCount;
    private int chunkCount;
    /**
     * While false, updateProgress ignores every value except 0, which restarts tracking.
     */
    private boolean progressActive;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is passed to super and nothing else is done.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();
        if ("miui.intent.action.ACTION_IMPORT_SINA_WEIBO".equals(action)) {
            startFetch(intent);
        } else if ("miui.intent.action.ACTION_IMPORT_SINA_WEIBO_CANCELED".equals(action)) {
            // Stops the workers first, then removes the activity's notification, then ends the
            // service.
            stopWorkers();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(WeiboActivity.NOTIFICATION_ID);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startFetch(Intent intent) {
        // Calling shutdown right after execute still lets the queued task run, and the pool ends
        // once that task finishes.
        fetchExecutor = Executors.newFixedThreadPool(1);
        fetchExecutor.execute(new IntentDispatchTask(this, intent));
        fetchExecutor.shutdown();
    }

    private void stopWorkers() {
        if (workerExecutor != null && !workerExecutor.isShutdown()) {
            // shutdownNow interrupts running tasks, so a thread blocked in finishGate.await gets
            // an InterruptedException.
            workerExecutor.shutdownNow();
        }
        if (fetchExecutor != null && !fetchExecutor.isTerminated()) {
            fetchExecutor.shutdownNow();
        }
    }

    public static void registerCallback(ProgressListener callback) {
        // Any listener that is not an Activity throws a ClassCastException.
        if (!(callback instanceof Activity)) {
            throw new ClassCastException("Only activities can be registered to receive callback from "
                            + WeiboService.class.getName());
        }
        // The newest registration goes first.
        callbacks.add(0, callback);
    }

    public static void unregisterCallback(ProgressListener callback) {
        callbacks.remove(callback);
    }

    private void postCallback(Intent cbIntent) {
        // callbackIntent is null when the import intent carried no callback intent, and then no
        // progress is delivered.
        if (cbIntent != null) {
            // The handler uses the main looper, so the task runs on the UI thread.
            handler.post(new ProgressNotifyTask(this, cbIntent));
        }
    }

    private void sendResultCode(int code) {
        // The same callbackIntent is reused for every post, so extras set earlier, such as
        // EXTRA_WEIBO_NAME, stay on it.
        if (callbackIntent != null) callbackIntent.putExtra("EXTRA_WEIBO_CODE", code);
        postCallback(callbackIntent);
        progressActive = false;
    }

    private void sendErrorCode(int errorCode) {
        if (callbackIntent != null) callbackIntent.putExtra("EXTRA_WEIBO_ERROR_CODE", errorCode);
        postCallback(callbackIntent);
        progressActive = false;
    }

    private void updateProgress(int value) {
        // Example: when inactive, a value of 0 resets progress to 0 and activates tracking. When
        // active at 88, a value of 90 sets 90. A lower value changes nothing but is still posted.
        if (!progressActive && value == 0) {
            progressActive = true;
            progress.set(0);
        } else if (progressActive && value > progress.get()) {
            progress.set(value);
        }
        // Reaching 100 closes tracking and marks the callback intent as done with the imported
        // count.
        if (progress.get() == 100 && callbackIntent != null) {
            progressActive = false;
            callbackIntent.putExtra("EXTRA_PROGRESS_DONE", true);
            callbackIntent.putExtra("miui.intent.extra.EXTRA_IMPORTED_WEIBO_COUNT", importedCount);
        } else if (progress.get() == 100) {
            progressActive = false;
        }
        postCallback(callbackIntent);
    }

    /**
     * Synchronized because several load tasks may report at once. The value from addAndGet is
     * usually already stored, so the compare only keeps progress from dropping.
     */
    private synchronized void reportProfile(int value, AccountProfile profile) {
        if (value > progress.get()) progress.set(value);
        // The name falls back from realName to mName, then to the numeric userId.
        String name = !TextUtils.isEmpty(profile.realName) ? profile.realName : profile.mName;
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(profile.userId);
        }
        if (callbackIntent != null) callbackIntent.putExtra("EXTRA_WEIBO_NAME", name);
        postCallback(callbackIntent);
    }

    public static Intent createImportIntent(Context context, String token, String bindedId, Class<? extends Activity> activity, String callbackAction) {
        Intent intent = new Intent(context, WeiboService.class);
        intent.setAction("miui.intent.action.ACTION_IMPORT_SINA_WEIBO");
        intent.putExtra("miui.intent.extra.EXTRA_SINA_WEIBO_BINDED_ID", bindedId);
        intent.putExtra("miui.intent.action.EXTRA_SINA_WEIBO_ACCESS_TOKEN", token);
        // Without an activity, no callback intent is attached and no progress is posted for this
        // import.
        if (activity != null) {
            Intent i = new Intent(context, activity);
            if (!TextUtils.isEmpty(callbackAction)) {
                i.setAction(callbackAction);
            }

            intent.putExtra("EXTRA_CALLBACK_INTENT", i);
        }
        return intent;
    }

    public static Intent createCancelIntent(Context context) {
        Intent intent = new Intent(context, WeiboService.class);
        intent.setAction("miui.intent.action.ACTION_IMPORT_SINA_WEIBO_CANCELED");
        return intent;
    }

    final void runImport(Intent intent) {
        try {
            callbackIntent = (Intent) intent.getParcelableExtra("EXTRA_CALLBACK_INTENT");
            accessToken = intent.getStringExtra("miui.intent.action.EXTRA_SINA_WEIBO_ACCESS_TOKEN");
            // Resets progress to 0 before any work, so the listener first sees 0 percent.
            updateProgress(0);
            progressActive = true;
            loadPhoneNumbers();
            // With no phones, result code -1 is sent and no worker pool is created.
            if (phoneCount == 0) {
                sendResultCode(-1);
                return;
            }
            // A false return (not all profiles filled) sends -4, and an empty profile set sends
            // -2. Only a full fetch reaches the merge step.
            if (!fetchFollowerProfiles()) {
                onInterrupted2(-4);
            } else if (followerProfiles.isEmpty()) {
                onInterrupted2(-2);
            } else {
                updateXiaomiContacts2();
            }
        } catch (InterruptedException ie) {
            // An interrupted await, for example after a cancel, sends -6.
            onInterrupted2(-6);
        } finally {
            // Every path ends with a graceful shutdown of the last worker pool.
            if (workerExecutor != null) {
                workerExecutor.shutdown();
            }
        }
    }

    private void loadPhoneNumbers() {
        Set<String> phones = ProfileMerger.getXiaomiPhones(this);
        phoneCount = phones.size();
        if (phoneCount != 0) {
            // This is a ceiling of the count divided by 200. For example, 450 phones gives 2 + 1 =
            // 3 chunks.
            chunkCount = phones.size() / 200
                    + (phones.size() % 200 > 0 ? 1 : 0);
            Log.v("WeiboService", "getXiaomiPhones(): " + chunkCount + " phone sets");
            phoneSets.clear();
            int i = 0;
            // Numbers are dealt round-robin, so chunk sizes differ by at most one and none exceeds
            // 200 (450 numbers give three chunks of 150).
            for (String phone : phones) {
                if (!phoneSets.containsKey(i)) {
                    phoneSets.put(i, new HashSet<String>());
                }
                phoneSets.get(i).add(phone);
                i = (i + 1) % chunkCount;
            }
            progressWeights = new int[] { 90, 10 };
        } else {
            importedCount = 0;
        }
    }

    /**
     * Needs chunkCount of at least 1, which runImport ensures by returning when there are no
     * phones. A batch of zero would make newFixedThreadPool throw an IllegalArgumentException.
     */
    private boolean fetchFollowerProfiles() throws InterruptedException {
        allProfilesUpdated = false;
        followerProfiles.clear();
        int nChunks = chunkCount, nChunksInLoop, i = 0;
        do {
            // For example, 12 chunks run as batches of 5, 5 and 2, with i set to 0, 1 and 2.
            nChunksInLoop = Math.min(nChunks, NUM_THREADS_MAX);
            nChunks -= nChunksInLoop;
            Log.v("WeiboService", "indexLoop, numThreads: " + i + ", " + nChunksInLoop);

            startGate = new CountDownLatch(1);
            finishGate = new CountDownLatch(nChunksInLoop);

            Runnable[] runnables = new Runnable[nChunksInLoop];
            int j = 0;
            while (j < nChunksInLoop) {
                runnables[j] = new ProfileLoadTask(this, i, j);
                j++;
            }

            // The previous batch's pool is shut down before it is replaced.
            if (workerExecutor != null) workerExecutor.shutdown();
            workerExecutor = Executors.newFixedThreadPool(nChunksInLoop);
            for (j = 0; j < nChunksInLoop; j++) {
                workerExecutor.execute(runnables[j]);
            }

            // startGate opens only after every task is queued. await returns once finishGate has
            // been counted down nChunksInLoop times.
            startGate.countDown();
            finishGate.await();

            i++;
        } while (nChunks > 0);

        Log.i("WeiboService", "getFollowerProfiles(): " + followerProfiles.size() + " profiles");
        // Lifts progress to 90 even when per-profile steps fell short through rounding.
        updateProgress(progressWeights[0]);
        return allProfilesUpdated;
    }

    /**
     * Uses the same latch pattern as the fetch batches, but with a single task.
     */
    private void updateXiaomiContacts2() throws InterruptedException {
        startGate = new CountDownLatch(1);
        finishGate = new CountDownLatch(1);
        if (workerExecutor != null) workerExecutor.shutdown();
        workerExecutor = Executors.newFixedThreadPool(1);
        workerExecutor.execute(new ProfileMergeTask(this));
        startGate.countDown();
        finishGate.await();

        Log.i("WeiboService", "updateXiaomiContacts(): " + importedCount + " updated");
        // A value of 100 sets the done flag and the count on the callback intent.
        updateProgress(100);
    }

    /**
     * Sends the value as EXTRA_WEIBO_CODE, whereas onError sends EXTRA_WEIBO_ERROR_CODE. The
     * activity ends the import when either is nonzero.
     */
    final void onInterrupted2(int errorCode) {
        sendResultCode(errorCode);
        Log.w("WeiboService", "onInterrupted(): " + errorCode);
    }

    final void onError(int errorCode) {
        sendErrorCode(errorCode);
        Log.w("WeiboService", "onError(): " + errorCode);
    }

    // Called by the profile load tasks; retries failed requests up to three times.
    boolean fetchAccountProfiles(Set<AccountProfile> profiles, Set<String> phones) throws WeiboErrorException {
        boolean retryFlag = true;
        // The share is computed with integer division before the float assignment. With 4 chunks,
        // 90 / 4 gives 22 per chunk.
        float profileShare = progressWeights[0] / chunkCount, pendingProgress = 0;
        Set<AccountProfile> remain = new HashSet<AccountProfile>();
        int i = 1;
        int j = 1;
        // i stays 1 when the first phone lookup succeeds. After the first lookup and three retries
        // all fail, i is 4.
        if (!AccountProfileByPhone.fetchProfilesByPhones(accessToken, phones, profiles)) {
            do {
                Log.d("WeiboService", "getAccountProfiles() retry phone profiles: " + i);
                if (AccountProfileByPhone.fetchProfilesByPhones(accessToken, phones, profiles)) {
                    break;
                }
                i++;
            } while (i <= 3);
        }

        if (!profiles.isEmpty()) {
            // Each profile is worth profileShare percent. Fractions build up in pendingProgress and are reported only
            // as whole percents. For example, 22 spread over 44 profiles is 0.5 each, so progress
            // rises by 1 every second profile.
            profileShare /= profiles.size();
            for (AccountProfile profile : profiles) {
                // Profiles whose basic data fails to load are kept in remain for the retry passes.
                if (!AccountProfileBasic.fillBasicProfile(accessToken, profile)) {
                    remain.add(profile);
                } else {
                    pendingProgress += profileShare;
                    if (pendingProgress >= 1) {
                        reportProfile(progress.addAndGet((int) pendingProgress), profile);
                        pendingProgress -= (int) pendingProgress;
                    }
                }
            }
            // Each pass retries only the profiles still failing and removes the ones that succeed.
            // j ends at 4 if three passes leave some unfilled.
            if (!remain.isEmpty()) {
                do {
                    Log.d("WeiboService", "getAccountProfiles() retry basic profiles: " + j);
                    Iterator<AccountProfile> iterator = remain.iterator();
                    while (iterator.hasNext()) {
                        AccountProfile profile = iterator.next();
                        if (AccountProfileBasic.fillBasicProfile(accessToken, profile)) {
                            pendingProgress += profileShare;
                            if (pendingProgress >= 1) {
                                reportProfile(progress.addAndGet((int) pendingProgress), profile);
                                pendingProgress -= (int) pendingProgress;
                            }
                            iterator.remove();
                        }
                    }
                    if (remain.isEmpty()) {
                        break;
                    }
                    j++;
                } while (j <= 3);
            }
        }

        // Returns false when either retry loop ran out. It returns true otherwise, including when
        // no profiles were found.
        if (i > 3 || j > 3) {
            Log.w("WeiboService", "getAccountProfiles() failed: not all profiles are updated!");
            retryFlag = false;
        } else {
            Log.i("WeiboService", "getAccountProfiles() success: all profiles are updated");
        }
        return retryFlag;
    }
}
