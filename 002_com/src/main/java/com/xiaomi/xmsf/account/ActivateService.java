/*
 * Runs phone activation for each SIM slot of a cloud account. For each slot it sends a
 * registration SMS through a gateway, polls the server for the phone number, looks up the SIM's
 * user id, signs in for a SIM pass token, and can bind the SIM to the account for a phone ticket.
 * Start intents and the static helpers post messages to mHandler, to a SIM handler thread and to a
 * work handler thread, and each inserted SIM also gets its own SimActivateChecker thread. Per-slot
 * state lives in static atomic arrays shared by every instance in the process, and writes that
 * must agree with a slot's insert state are made under that slot's monitor in simLocks. A SIM
 * insertion or removal resets the slot, restarts its checker and queues a device-info upload,
 * while listeners registered per EVENT are answered once by notifyResultBundle and then dropped.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncAdapterType;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.data.AccountInfo;
import com.xiaomi.xmsf.account.data.SimCardInfo;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidUserNameException;
import com.xiaomi.xmsf.account.exception.NeedCaptchaException;
import com.xiaomi.xmsf.account.exception.NeedVerificationException;
import com.xiaomi.xmsf.account.ui.MiCloudEntryRouterActivity;
import com.xiaomi.xmsf.account.cloud.AccountHelper;
import com.xiaomi.xmsf.account.cloud.AnalyticsHelper;
import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.account.cloud.PrefsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

import normerio.miui.net.CloudCoder;
import normerio.miui.net.ICloudManagerResponse;
import normerio.miui.net.CloudManager.CloudManagerFuture;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.exception.CipherException;
import normerio.miui.net.exception.InvalidResponseException;
import miui.telephony.exception.IllegalDeviceException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each created instance builds its own threads, handlers, task arrays and locks. The static arrays
 * and counters below belong to the process, so they keep their values when the service is
 * destroyed and then created again.
 */
public class ActivateService extends Service {
    /**
     * Kinds of asynchronous request a client can wait on. registerListener files a listener under
     * one of these values, and notifyResultBundle answers every listener filed under the same
     * value.
     */
    public enum EVENT {
        EVENT_ACTIVATE_PHONE, EVENT_BIND_SIM, EVENT_GET_SMS_GW,
        EVENT_GET_USER_SECURITY, EVENT_GET_SIM_USER, EVENT_GET_ACTIVATE_STATUS,
    }

    private static final String TAG = "ActivateService";

    /**
     * Sent by notifySimStateChanged to this package only. onStartCommand turns it into a
     * reset-and-restart message for the slot and, when the SIM was removed, also a clear-phone
     * message.
     */
    private static final String ACTION_NOTIFY_SIM_STATE_CHANGED =
            "com.xiaomi.xmsf.action.INTERNAL_NOTIFY_SIM_STATE_CHANGED";
    private static final String ACTION_START_ACTIVATE = "com.xiaomi.xmsf.action.START_ACTIVATE";
    private static final String ACTION_UPLOAD_SIM_ON_DEVICE = "com.xiaomi.xmsf.action.UPLOAD_SIM_ON_DEVICE";
    private static final String ACTION_SET_ACTIVATE_PROGRESS_CALLBACK =
            "com.xiaomi.xmsf.action.ACTION_SET_ACTIVATE_PROGRESS_CALLBACK";
    /**
     * Broadcast outward with KEY_SIM_INDEX and KEY_SIM_INSERTED for each occupied slot at create
     * time and whenever restartSim sees a real change in a slot's insert state.
     */
    private static final String ACTION_SIM_STATE_CHANGED = "com.xiaomi.xmsf.action.MICLOUD_SIM_STATE_CHANGED";
    /**
     * Action of the private PendingIntent passed with each registration SMS; a receiver registered
     * for it during the send lets the waiting thread go on.
     */
    private static final String ACTION_ACTIVATE_SMS_SENT = "com.xiaomi.xmsf.action.ACTIVATE_SMS_SENT";
    /**
     * Sent by sendSimActivated once a SIM pass token has been obtained, carrying the phone, the
     * slot and the SIM user id as extras.
     */
    private static final String ACTION_SIM_ACTIVATED = "com.xiaomi.action.SIM_ACTIVATED";
    /**
     * Sent by broadcastActivateAll, which can limit it to the MMS app package.
     */
    private static final String ACTION_ACTIVATE_ALL_MI_SERVICES = "com.xiaomi.action.ACTIVATE_ALL_MI_SERVICES";
    /**
     * Carries EXTRA_STATUS from broadcastStatus; STATUS_MSG_SENT is the only status this class
     * sends with it.
     */
    private static final String ACTION_ACTIVATE_STATUS_CHANGED = "com.xiaomi.xmsf.action.ACTIVATE_STATUS_CHANGED";

    private static final String EXTRA_SIM_INDEX = "extra_sim_index";
    private static final String EXTRA_SIM_INSERTED = "extra_sim_inserted";
    private static final String EXTRA_ENABLE_OTHER_MICLOUD_SERVICE = "extra_enable_other_micloud_service";
    private static final String EXTRA_ACTIVATE_ALL_SIM = "extra_activate_all_sim";
    private static final String EXTRA_FORCE_SEND = "extra_force_send";
    private static final String EXTRA_ACTIVATE_OTHERS = "extra_activate_others";
    private static final String EXTRA_UPLOAD_OPT = "extra_upload_opt";
    private static final String EXTRA_PHONE = "extra_phone";
    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final String KEY_SIM_INDEX = "sim_index";
    private static final String KEY_SIM_INSERTED = "sim_inserted";
    private static final String EXTRA_STATUS = "activate_status";

    /**
     * Preference keys read by readActivateInfo. PREF_ACTIVATE_INFO holds the JSON written by
     * persistActivateInfo, and PREF_ACTIVATE_PHONE_COUNTS holds the counter that rotates SMS
     * gateways.
     */
    private static final String PREF_SIM_ID = "pref_sim_id";
    private static final String PREF_PHONE = "pref_phone";
    private static final String PREF_SIM_UID = "pref_sim_uid";
    private static final String PREF_SIM_PASS_TOKEN = "pref_sim_pass_token";
    private static final String PREF_ACTIVATE_DEV_ID = "pref_activated_dev_id";
    private static final String PREF_ACTIVATE_SIM_ID = "pref_activated_sim_id";
    private static final String PREF_ACTIVATE_INFO = "pref_activate_info";
    private static final String PREF_ACTIVATE_PHONE_COUNTS = "pref_activate_phone_counts";
    /**
     * Account user-data key under which getUserServiceToken caches the service token in the plain
     * form of ExtendedAuthToken.
     */
    private static final String PREF_USER_SERVICE_TOKEN = "extra_user_service_token";

    /**
     * Sync authority whose auto-sync setting decides whether uploadDevSettings gathers SIM phone
     * numbers at all.
     */
    private static final String AUTHORITY_SMS = "com.xiaomi.mms.providers.SmsProvider";

    /**
     * START_ACTIVATE_TASK and CLEAR_PHONE are posted to mHandler, WORK_UPLOAD_SIM to workHandler,
     * and RESET_AND_RESTART_SIM to simHandler.
     */
    private static final int MSG_START_ACTIVATE_TASK = 1;
    private static final int MSG_CLEAR_PHONE = 2;
    private static final int MSG_WORK_UPLOAD_SIM = 7;
    private static final int MSG_RESET_AND_RESTART_SIM = 9;

    /**
     * Options for uploadDevSettings. UPLOAD_SIM gathers phones whenever sync is on, and
     * ON_SYNC_SETTING_CHANGED also aborts the whole upload when sync is off. Any other value, such
     * as the -1 default from an intent without the extra, uploads an empty phone list.
     */
    private static final int UPLOAD_OPT_UPLOAD_SIM = 1;
    private static final int UPLOAD_OPT_ON_SYNC_SETTING_CHANGED = 3;

    private static final int STATUS_MSG_SENT = 4;

    /**
     * Result codes accepted by notifyResultBundle. Each maps to a client error state there, and a
     * value with no case, such as 1, throws IllegalStateException.
     */
    private static final int MSG_RESULT_OK = 0;
    private static final int MSG_RESULT_ERR_ACTIVATE_ALL_FAILED = 3;
    private static final int MSG_RESULT_ERR_RESPONSE_INVALID = 4;
    private static final int MSG_RESULT_ERR_ACTIVATE_FAILED = 5;
    private static final int MSG_RESULT_ERR_NO_ACTIVATED_XM_ACCOUNT = 7;
    private static final int MSG_RESULT_ERR_IO_FAILED = 8;

    /**
     * Error code put into the failure notification's intent and stored as activateState by
     * showActivateFailNotification.
     */
    private static final int ACTIVATE_ERR_SIM_NOT_ACTIVATED = 7;
    /**
     * A fixed id, so each failure notification replaces the one shown before it.
     */
    private static final int NOTIF_ID_SIM_NOT_ACTIVATED = 268435457;

    /**
     * Bit n set means SIM n is activating, and isSimActivating tests that bit. For example, a
     * value of 2 reports slot 1 busy and slot 0 idle.
     */
    static final AtomicInteger activateFlags = new AtomicInteger();

    /**
     * Per-slot state indexed by SIM slot. It is sized to the phone count by the first onCreate in
     * the process and then reused by later instances.
     */
    static volatile AtomicReferenceArray<ActivateInfo> activateInfos;
    static volatile AtomicReferenceArray<String> simPasswords;
    static volatile AtomicReferenceArray<String> phoneTickets;
    static volatile AtomicReferenceArray<Boolean> smsSents;
    // a flag indicating whether a sim card is present;
    static AtomicReferenceArray<Boolean> simInsertStates;
    // whether activation has been requested for each sim
    static AtomicReferenceArray<Boolean> activateRequested =
            new AtomicReferenceArray<Boolean>(new Boolean[]{false, false});

    /**
     * Last activation state reported by getActivateState. showActivateFailNotification sets it to
     * ACTIVATE_ERR_SIM_NOT_ACTIVATED and resetActivateState sets it back to 0. It is volatile, so
     * a reader on any thread sees the latest write.
     */
    private static volatile int activateState;

    /**
     * Counts consecutive failed device-info uploads across calls and instances. A successful
     * upload resets it to 0, and once it passes 3 no further wait for connectivity is requested.
     */
    private static int uploadRetryCount = 0;

    private miui.analytics.g analytics;
    private HandlerThread simThread;
    private Handler simHandler;
    private Thread[] simThreads;
    ActivateNotifier notifier;
    private HandlerThread workThread;
    private Handler workHandler;
    private CloudServiceImpl stub;

    /**
     * Pending listeners, one entry per registerListener call. notifyResultBundle iterates and
     * removes entries while holding this list's monitor, and bindSim takes the same monitor when
     * it writes phoneTickets.
     */
    final List<ActivateEventResult> eventResults = new LinkedList<ActivateEventResult>();
    /**
     * One monitor per slot, in slot order. bindSim, queryPhoneBySms and restartSim take it, so a
     * stored ticket or SMS state is only kept while the slot still reads as inserted.
     */
    final List<Object> simLocks = new ArrayList<Object>();
    /**
     * Receives the start-activate and clear-phone messages posted by onStartCommand; onDestroy
     * drops its queued messages.
     */
    final Handler mHandler = new ActivateHandler(this);
    final Object pendingLock = new Object();
    final Object userDataLock = new Object();
    final Object callbackLock = new Object();
    /**
     * The queue is unbounded, so work beyond the single core thread waits in the queue instead of
     * starting more threads. The DiscardPolicy set in onCreate drops rejected tasks silently,
     * which matters mainly once shutdownNow has run.
     */
    ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 5, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * getUserServiceToken holds serviceTokenLock for its whole check-and-refresh, so only one
     * thread logs in at a time. userDataLock guards every read and write of the cached token,
     * which lets clearUserServiceToken compare and clear without the login lock.
     */
    private final Object serviceTokenLock = new Object();
    /**
     * Serializes persistActivateInfo, so two snapshots of activateInfos are never written to
     * preferences at the same time.
     */
    private final Object activateInfoLock = new Object();
    /**
     * Per-instance task handles, recreated by each onCreate and cancelled in onDestroy.
     */
    volatile AtomicReferenceArray<ActivatePhoneTask> phoneTasks;
    volatile SimBindTask[] bindTasks;
    volatile FetchSimUserTask[] simUserTasks;
    volatile AtomicReferenceArray<Boolean> simUserFlags;
    volatile ActivateStatusTask[] statusTasks;
    /**
     * One latch per slot, created closed. awaitLatch blocks on it, and restartSim swaps in a new
     * one only after the old one has been counted down.
     */
    volatile AtomicReferenceArray<CountDownLatch> simLatches;
    FetchSmsGatewayTask smsGatewayTask;
    UserSecurityTask userSecurityTask;

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new ActivateNotifier(this);
        miui.msim.telephony2.TelephonyBackend telephonyManager =
                miui.msim.telephony2.TelephonyManagerFactory.getInstance(this);
        int count = telephonyManager.getPhoneCount();

        // True only when the static arrays have not yet been built in this process; it decides
        // below whether the initial upload is queued.
        boolean firstCreate = activateInfos == null;
        if (activateInfos == null) {
            // Each static array is created only if it is still null. Its size is the phone count
            // at the first create, so later instances reuse arrays of that size.
            activateInfos = new AtomicReferenceArray<ActivateInfo>(count);
            for (int i = 0; i < activateInfos.length(); i++) {
                activateInfos.set(i, new ActivateInfo());
            }
        }
        if (simPasswords == null) {
            simPasswords = new AtomicReferenceArray<String>(count);
        }
        if (phoneTickets == null) {
            phoneTickets = new AtomicReferenceArray<String>(count);
        }
        if (smsSents == null) {
            smsSents = new AtomicReferenceArray<Boolean>(count);
        }
        if (simInsertStates == null) {
            simInsertStates = new AtomicReferenceArray<Boolean>(count);
        }

        // These arrays belong to this instance and are rebuilt every time. In the loop below,
        // insert states are read again from telephony, and smsSents and simUserFlags are reset to
        // false for every slot.
        phoneTasks = new AtomicReferenceArray<ActivatePhoneTask>(count);
        bindTasks = new SimBindTask[count];
        simUserTasks = new FetchSimUserTask[count];
        simUserFlags = new AtomicReferenceArray<Boolean>(count);
        statusTasks = new ActivateStatusTask[count];
        simLatches = new AtomicReferenceArray<CountDownLatch>(count);
        for (int i = 0; i < count; i++) {
            // simLocks is a per-instance field, so each create fills it from empty with one
            // monitor per slot, in slot order.
            simLocks.add(new Object());
            simInsertStates.set(i, telephonyManager.hasSim(i));
            smsSents.set(i, false);
            simUserFlags.set(i, false);
            simLatches.set(i, new CountDownLatch(1));
        }

        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());

        // Two separate looper threads run their messages one at a time. Because uploads and SIM
        // resets are on different threads, a slow upload cannot hold up a SIM reset queued behind
        // it.
        workThread = new HandlerThread("WorkHandlerThread");
        workThread.start();
        workHandler = new ActivateWorkHandler2(this, workThread.getLooper());

        simThread = new HandlerThread("SimHandlerThread");
        simThread.start();
        simHandler = new ActivateWorkHandler(this, simThread.getLooper());

        simThreads = new Thread[count];
        for (int i = 0; i < simThreads.length; i++) {
            Log.v(TAG, "onCreate: insert state for sim " + i + " is " + simInsertStates.get(i));
            // At create time only slots that hold a SIM get a checker thread and a state
            // broadcast. An empty slot gets them later from restartSim when a SIM arrives.
            if (simInsertStates.get(i)) {
                startSimThread(i);
                sendBroadcast(
                        new Intent(ACTION_SIM_STATE_CHANGED)
                                .putExtra(KEY_SIM_INDEX, i)
                                .putExtra(KEY_SIM_INSERTED, simInsertStates.get(i))
                );
            }
        }
        // The initial upload uses the sync-setting option, so it aborts when sync is off. It runs
        // at the process's first create only: each CloudManager call (the upload's own) binds and
        // creates the service afresh.
        if (firstCreate) {
            workHandler.obtainMessage(MSG_WORK_UPLOAD_SIM,
                    UPLOAD_OPT_ON_SYNC_SETTING_CHANGED).sendToTarget();
        }

        // The analytics session opened here is ended in onDestroy, and every event recorded
        // elsewhere in this class goes through this instance.
        analytics = miui.analytics.g.getInstance();
        analytics.startSession(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each action only posts messages or updates the notifier, so the call returns at once.
        // START_NOT_STICKY asks the system not to recreate the service after it is killed unless
        // new start intents arrive.
        String action = intent.getAction();
        if (ACTION_NOTIFY_SIM_STATE_CHANGED.equals(action)) {
            int simIndex = intent.getIntExtra(EXTRA_SIM_INDEX, -1);
            final boolean simInserted = intent.getBooleanExtra(EXTRA_SIM_INSERTED, false);
            Log.v(TAG, "onStartCommand ACTION_INTERNAL_NOTIFY_SIM_STATE_CHANGED simIndex = " +
                    simIndex + " inserted = " + simInserted);
            // A missing slot index of -1 makes the intent do nothing.
            if (simIndex != -1) {
                //restart insert state is diff from old.
                Bundle data = new Bundle();
                data.putInt(EXTRA_SIM_INDEX, simIndex);
                data.putBoolean(EXTRA_SIM_INSERTED, simInserted);
                // Queued on simHandler's single thread, so resets for any slot run one at a time
                // in arrival order.
                Message msg = simHandler.obtainMessage(MSG_RESET_AND_RESTART_SIM);
                msg.setData(data);
                msg.sendToTarget();

                // On removal the phone is also cleared through mHandler. That is a separate queue,
                // so the clear and the reset are not ordered against each other.
                if (!simInserted) {
                    Bundle data1 = new Bundle();
                    data1.putInt(EXTRA_SIM_INDEX, simIndex);
                    msg = mHandler.obtainMessage(MSG_CLEAR_PHONE);
                    msg.setData(data1);
                    msg.sendToTarget();
                }
            }
        } else if (ACTION_START_ACTIVATE.equals(action)) {
            boolean enableOtherServices = intent.getBooleanExtra(
                    EXTRA_ENABLE_OTHER_MICLOUD_SERVICE, false);
            boolean activateAll = intent.getBooleanExtra(EXTRA_ACTIVATE_ALL_SIM, false);
            boolean forceSend = intent.getBooleanExtra(EXTRA_FORCE_SEND, false);
            Log.v(TAG, "onStartCommand ACTION_START_ACTIVATE_PHONE" +
                    " activateOthers=" + enableOtherServices +
                    " allSim=" + activateAll +
                    " allowSend=" + forceSend);
            // activateAll posts one MSG_START_ACTIVATE_TASK per slot, using the current phone
            // count and the same force-send and enable-others flags for each. startActivateAll is
            // the helper that sets this extra.
            if (activateAll) {
                miui.msim.telephony2.TelephonyBackend telephonyManager =
                        miui.msim.telephony2.TelephonyManagerFactory.getInstance(this);
                int count = telephonyManager.getPhoneCount();
                for (int i = 0; i < count; i++) {
                    Bundle data = new Bundle();
                    data.putBoolean(EXTRA_FORCE_SEND, forceSend);
                    data.putBoolean(EXTRA_ACTIVATE_OTHERS, enableOtherServices);
                    data.putInt(EXTRA_SIM_INDEX, i);
                    Message msg = mHandler.obtainMessage(MSG_START_ACTIVATE_TASK);
                    msg.setData(data);
                    Log.v(TAG, "onStartCommand sends MSG_START_ACTIVATE_TASK for sim " + i);
                    msg.sendToTarget();
                }
            } else {
                // Without activateAll a slot index is required; an intent that lacks it posts
                // nothing.
                int index = intent.getIntExtra(EXTRA_SIM_INDEX, -1);
                if (index != -1) {
                    Bundle data = new Bundle();
                    data.putBoolean(EXTRA_FORCE_SEND, forceSend);
                    data.putBoolean(EXTRA_ACTIVATE_OTHERS, enableOtherServices);
                    data.putInt(EXTRA_SIM_INDEX, index);
                    Message msg = mHandler.obtainMessage(MSG_START_ACTIVATE_TASK);
                    msg.setData(data);
                    Log.v(TAG, "onStartCommand sends MSG_START_ACTIVATE_TASK for sim " + index);
                    msg.sendToTarget();
                }
            }
        } else if (ACTION_UPLOAD_SIM_ON_DEVICE.equals(action)) {
            Log.v(TAG, "onStartCommand ACTION_UPLOAD_SIM_ON_DEVICE");
            // Pending uploads are removed first, so a burst of requests collapses into one upload
            // carrying the latest option. An intent without the extra passes -1.
            workHandler.removeMessages(MSG_WORK_UPLOAD_SIM);
            workHandler.obtainMessage(MSG_WORK_UPLOAD_SIM,
                    intent.getIntExtra(EXTRA_UPLOAD_OPT, -1)).sendToTarget();
        } else if (ACTION_SET_ACTIVATE_PROGRESS_CALLBACK.equals(action)) {
            int simIndex = intent.getIntExtra(EXTRA_SIM_INDEX, -1);
            // The PendingIntent under EXTRA_CALLBACK is handed to the notifier for the given slot,
            // and the index is passed through as it is.
            PendingIntent callback =
                    intent.getParcelableExtra("EXTRA_CALLBACK");
            notifier.setPendingIntent(simIndex, callback);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Queued mHandler messages are dropped first, so none of them run against this destroyed
        // instance; then both looper threads quit.
        mHandler.removeMessages(3);
        mHandler.removeMessages(MSG_START_ACTIVATE_TASK);
        mHandler.removeMessages(MSG_CLEAR_PHONE);
        mHandler.removeMessages(5);
        mHandler.removeMessages(4);
        mHandler.removeMessages(10);
        workThread.quit();
        simThread.quit();

        // cancel(true) on each task and interrupt on each checker thread end blocking waits. The
        // retry loops in this class check the interrupt flag, and waitRetry and awaitLatch restore
        // it, so those loops stop early.
        for (int i = 0; i < phoneTasks.length(); i++) {
            ActivatePhoneTask task = phoneTasks.get(i);
            if (task != null) {
                task.cancel(true);
            }
        }
        for (SimBindTask task : bindTasks) {
            if (task != null) {
                task.cancel(true);
            }
        }
        for (FetchSimUserTask task : simUserTasks) {
            if (task != null) {
                task.cancel(true);
            }
        }
        for (ActivateStatusTask t : statusTasks) {
            if (t != null) {
                t.cancel(true);
            }
        }
        for (Thread t : simThreads) {
            if (t != null) {
                t.interrupt();
            }
        }
        if (smsGatewayTask != null) {
            smsGatewayTask.cancel(true);
        }

        if (userSecurityTask != null) {
            userSecurityTask.cancel(true);
        }

        // shutdownNow interrupts running executor tasks and leaves queued ones unrun. The static
        // per-slot arrays stay as they are for the next instance.
        executor.shutdownNow();
        analytics.endSession();

        notifier = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder stub is made on the first bind and reused for later binds to the same
        // instance.
        if (stub == null) {
            stub = new CloudServiceImpl(this);
        }
        return stub.asBinder();
    }

    private void startSimThread(int simIndex) {
        // The thread is recorded per slot so onDestroy and restartSim can interrupt it. Any
        // earlier thread stored for the slot is overwritten, so restartSim interrupts that one
        // before calling here.
        Thread t = new Thread(new SimActivateChecker(this, simIndex));
        t.start();
        simThreads[simIndex] = t;
    }

    final ActivateInfo readActivateInfo() {
        // Builds a new ActivateInfo from stored preferences without touching activateInfos.
        String simId = PrefsHelper.getString2(this, PREF_SIM_ID);
        String phone = PrefsHelper.getString2(this, PREF_PHONE);
        String simUserId =
                PrefsHelper.getString2(this, PREF_SIM_UID);
        String simPassToken =
                PrefsHelper.getString2(this, PREF_SIM_PASS_TOKEN);
        String activateDeviceId =
                PrefsHelper.getString2(this, PREF_ACTIVATE_DEV_ID);
        String activateSimId =
                PrefsHelper.getString2(this, PREF_ACTIVATE_SIM_ID);

        // passToken takes the stored activated device id and userSecurity the stored activated SIM
        // id. These are the same two fields that queryPhoneBySms fills with the hashed ids sent in
        // the SMS.
        ActivateInfo info = new ActivateInfo();
        info.passToken = activateDeviceId;
        info.userSecurity = activateSimId;
        info.activatePhone = phone;
        info.simUserId = simUserId;
        info.simId = simId;
        info.simPassToken = simPassToken;
        return info;
    }

    // return true if tokens are valid
    // return true even if failed on network
    final boolean checkActivateTokens(String user, String passToken) {
        if (user == null || passToken == null) {
            Log.w(TAG, "user or passToken is null, check token skipped");
            return true;
        }

        Log.v(TAG, "checking activate tokens");
        int[] waitIntervals = AccountConstants.backoffDelays;
        // Only IO and invalid-response errors are retried, each followed by a wait of the matching
        // backoff interval, including after the last attempt. Credential, access, auth and
        // user-name errors return false at once. If the intervals run out or the thread is
        // interrupted, the loop falls through to true.
        for (int i = 0; i < waitIntervals.length &&
                !Thread.currentThread().isInterrupted(); i++) {
            try {
                CloudHelper.loginByPassToken(user, passToken, null);
                return true;
            } catch (IOException e) {
                // possibly network error
                Log.e(TAG, "IO exception when checking pass token", e);
            } catch (InvalidResponseException e) {
                // network error
                Log.e(TAG, "Invalid response when checking pass token", e);
            } catch (InvalidCredentialException e) {
                Log.e(TAG, "invalid pass token for user: " + user, e);
                return false;
            } catch (AccessDeniedException e) {
                Log.e(TAG, "access denied for user: " + user, e);
                return false;
            } catch (AuthenticationFailureException e) {
                Log.e(TAG, "auth failed for user: " + user, e);
                return false;
            } catch (InvalidUserNameException e) {
                Log.e(TAG, "no such a user: " + user, e);
                return false;
            }
            waitRetry(waitIntervals[i]);
        }
        return true;
    }

    /**
     * When connected, this sleeps for the interval. Otherwise it leaves the wait to CloudManager.waitForNetwork.
     * An interrupt restores the flag so the callers' loops stop.
     */
    private void waitRetry(long interval) {
        if (normerio.miui.net.CloudManager.isNetworkConnected(this)) {
            Log.v(TAG, "network is connected, sleep: " + interval);
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e1) {
                Thread.currentThread().interrupt();
            }
        } else {
            try {
                normerio.miui.net.CloudManager.waitForNetwork(this);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    final void awaitLatch(CountDownLatch simLatch) {
        // A null latch returns at once. An interrupt ends the wait and restores the flag for the
        // caller's loop.
        try {
            if (simLatch != null) {
                simLatch.await();
            }
        } catch (InterruptedException e2) {
            Thread.currentThread().interrupt();
        }
    }

    protected boolean bindSim(int simIndex, Account account,
                              String phone, String deviceId,
                              String simId) {
        // A ticket already stored for the slot ends the call at once, so a slot binds only once
        // until restartSim clears its ticket.
        if (phoneTickets.get(simIndex) != null) {
            return true;
        }
        // Uses the cached service token if there is one. Null means there is no pass token or the
        // login failed, and the bind fails before any network call.
        ExtendedAuthToken credentials = getUserServiceToken(account, false);
        if (credentials == null) {
            Log.w(TAG, "failed to update user service token");
            return false;
        }

        if (phone == null) {
            Log.w(TAG, "phone is null, failed to query ticket");
            return false;
        }

        if (deviceId == null || simId == null) {
            Log.e(TAG, "failed to get device id or sim id, failed to bind");
            return false;
        }

        String phoneTicket = null;
        boolean needRefresh = false;
        Set<SimCardInfo> simInfos = null;
        Set<SimCardInfo> toUpdate = new HashSet<SimCardInfo>();
        // Only this one SIM is sent, and the first entry of the returned set supplies the phone
        // ticket.
        toUpdate.add(new SimCardInfo(simId, phone));

        try {
            simInfos = CloudHelper.fetchSimCardInfos(account.name,
                    deviceId, toUpdate,
                    credentials.authToken,
                    credentials.security);
        } catch (AuthenticationFailureException e) {
            Log.e(TAG, "auth error when update sim", e);
            needRefresh = true;
        } catch (CipherException e) {
            Log.e(TAG, "cipher error when update sim", e);
            needRefresh = true;
        }

        // An auth or cipher error is treated as a stale service token. The cached token is cleared
        // only if it still matches the one just used, a forced login fetches a new one, and the
        // fetch is tried exactly once more. A failure on the retry is logged and leaves simInfos
        // null.
        if (needRefresh) {
            clearUserServiceToken(account,
                    credentials.authToken,
                    credentials.security
            );
            credentials = getUserServiceToken(account, true);
            if (credentials == null) {
                Log.w(TAG, "failed to update user service token");
            } else {
                try {
                    simInfos = CloudHelper.fetchSimCardInfos(account.name,
                            deviceId, toUpdate,
                            credentials.authToken,
                            credentials.security);
                    Log.d(TAG, "sim info updated successfully after retry");
                } catch (AuthenticationFailureException e) {
                    Log.w(TAG, "auth error when update sim after retry", e);
                } catch (CipherException e) {
                    Log.e(TAG, "cipher error when update sim", e);
                }
            }
        }

        boolean ok = false;
        // A null or empty result returns false and leaves phoneTickets unchanged.
        if (simInfos != null) {
            Iterator<SimCardInfo> iterator = simInfos.iterator();
            if (iterator.hasNext()) {
                phoneTicket = iterator.next().getPhoneTicket();
                // restartSim takes this same lock. So a removal either happens first, and this
                // branch stores null, or happens after, and restartSim clears the ticket itself.
                synchronized (simLocks.get(simIndex)) {
                    if (simInsertStates.get(simIndex)) {
                        synchronized (eventResults) {
                            phoneTickets.set(simIndex, phoneTicket);
                        }
                        Log.i(TAG, "bind SIM successfully for sim " + simIndex);
                        ok = true;
                    } else {
                        synchronized (eventResults) {
                            phoneTickets.set(simIndex, null);
                        }
                        ok = false;
                        Log.i(TAG, "bind SIM fail and no sim " + simIndex);
                    }
                }
            }
        }
        return ok;
    }

    final boolean acquireSimPassToken(int simIndex) {
        ActivateInfo info = activateInfos.get(simIndex);
        // A pass token already in the slot's ActivateInfo means there is nothing to do.
        if (info.simPassToken != null) {
            return true;
        }

        boolean ok = false;
        Log.d(TAG, "querying SIM pass token");
        notifier.scheduleNotify(simIndex,
                R.string.activate_status_desc_acquire_sim_pass_token,
                false
        );
        String phone = info.activatePhone;
        String simUserId = info.simUserId;
        String simPassword = simPasswords.get(simIndex);
        // Needs the phone from queryPhoneBySms, the user id from acquireSimUserId, and the SIM
        // password generated with the SMS. If any of them is missing the method throws instead of
        // returning false.
        if (phone == null || simUserId == null || simPassword == null) {
            throw new IllegalStateException("some arguments are null");
        }

        AccountInfo accountInfo = null;
        boolean error = false;
        int[] waitIntervals = AccountConstants.backoffDelays;
        // Each attempt logs in with the SIM user id and password. IO errors, invalid responses and
        // a null result are retried after the backoff wait, showing a waiting message while
        // intervals remain and a final message, flag set, on the last attempt. Every other listed
        // error shows a message and breaks at once. With three intervals, for example, the first
        // two failed attempts show the waiting text and the third shows the final text.
        for (int i = 0;
             !Thread.currentThread().isInterrupted() &&
                     i < waitIntervals.length; i++) {
            try {
                accountInfo = CloudHelper.loginByPassword(simUserId,
                        simPassword, null, null, null, null);
                error = false;
            } catch (IOException e) {
                error = true;
                // possibly network error
                Log.e(TAG, "IO exception when signing SIM", e);
                if (i < waitIntervals.length - 1) {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_sim_pass_token_server_io_error_wait,
                            false
                    );
                } else {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_sim_pass_token_server_io_error,
                            true
                    );
                }
            } catch (InvalidResponseException e) {
                error = true;
                // network error
                Log.e(TAG, "Invalid response when signing SIM", e);
                if (i < waitIntervals.length - 1) {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_sim_pass_token_server_error_wait,
                            false
                    );
                } else {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_sim_pass_token_server_error,
                            true
                    );
                }
            } catch (InvalidCredentialException e) {
                // invalid passToken
                Log.e(TAG, "Invalid passToken when signing SIM", e);
                notifier.scheduleNotify(simIndex,
                        R.string.activate_status_desc_acquire_sim_pass_token_password_error,
                        true
                );
                break;
            } catch (AccessDeniedException e) {
                Log.e(TAG, "Access denied when signing SIM", e);
                notifier.scheduleNotify(simIndex,
                        R.string.activate_status_desc_acquire_sim_pass_token_server_error,
                        true
                );
                break;
            } catch (AuthenticationFailureException e) {
                Log.e(TAG, "Auth failure when signing SIM", e);
                notifier.scheduleNotify(simIndex,
                        R.string.activate_status_desc_acquire_sim_pass_token_server_error,
                        true
                );
                break;
            } catch (NeedVerificationException e) {
                Log.e(TAG, "Auth failure: need verification", e);
                notifier.scheduleNotify(simIndex,
                        R.string.activate_status_desc_acquire_sim_pass_token_server_error,
                        true
                );
                break;
            } catch (NeedCaptchaException e) {
                Log.e(TAG, "Auth failure: need captcha code", e);
                notifier.scheduleNotify(simIndex,
                        R.string.activate_status_desc_acquire_sim_pass_token_server_error,
                        true
                );
                break;
            } catch (InvalidUserNameException e) {
                Log.e(TAG, "Auth failure: no such a user", e);
                notifier.scheduleNotify(simIndex,
                        R.string.activate_status_desc_acquire_sim_pass_token_server_error,
                        true
                );
                break;
            }
            if (accountInfo != null) {
                ok = true;
                break;
            }
            if (i < waitIntervals.length - 1) {
                if (!error) {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_sim_pass_token_server_no_info_wait,
                            false
                    );
                }
                waitRetry(waitIntervals[i]);
            } else {
                if (!error) {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_sim_pass_token_server_no_info,
                            true
                    );
                }
            }
        }
        // On success the pass token is stored in the shared ActivateInfo. The phone and the user
        // id are then broadcast.
        if (accountInfo != null) {
            Log.d(TAG, "got pass token");
            info.simPassToken = accountInfo.getPassToken();
            sendSimActivated(simIndex, phone, simUserId);
            return true;
        }
        return ok;
    }

    final boolean acquireSimUserId(int simIndex) {
        ActivateInfo info = activateInfos.get(simIndex);
        // Returns early when the slot already has a user id. Otherwise it needs the phone from
        // queryPhoneBySms and throws if that is missing.
        if (info.simUserId != null) {
            return true;
        }

        Log.d(TAG, "querying SIM user id");
        notifier.scheduleNotify(simIndex,
                R.string.activate_status_desc_acquire_sim_user_id,
                false
        );

        String phone = activateInfos.get(simIndex).activatePhone;
        if (phone == null) {
            throw new IllegalStateException("phone is null");
        }

        String aid = null;
        boolean error = false;
        int[] waitIntervals = AccountConstants.backoffDelays;
        // Looks up the user id by phone, with the same backoff and message pattern as
        // acquireSimPassToken. Only IO and invalid-response errors are caught, so anything else
        // thrown by the lookup propagates. A null id with no error is taken as the server having
        // no record and is retried too.
        for (int i = 0;
             !Thread.currentThread().isInterrupted() &&
                     i < waitIntervals.length; i++) {
            try {
                aid = CloudHelper.getUserIdByMxPhone(phone);
                error = false;
            } catch (IOException e) {
                error = true;
                // possibly network error
                Log.e(TAG, "IO exception when querying mid", e);
                if (i < waitIntervals.length - 1) {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_sim_user_id_server_io_error_wait,
                            false
                    );
                } else {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_sim_user_id_server_io_error,
                            true
                    );
                }
            } catch (InvalidResponseException e) {
                error = true;
                // network error
                Log.e(TAG, "Invalid response when querying mid", e);
                if (i < waitIntervals.length - 1) {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_sim_user_id_server_error_wait,
                            false
                    );
                } else {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_sim_user_id_server_error,
                            true
                    );
                }
            }
            if (aid != null) {
                break;
            }
            if (i < waitIntervals.length - 1) {
                if (!error) {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_sim_user_id_server_no_info_wait,
                            false
                    );
                }
                waitRetry(waitIntervals[i]);
            } else {
                if (!error) {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_sim_user_id_server_no_info,
                            true
                    );
                }
            }
        }
        // Only a found id is stored. Being interrupted or running out of attempts returns false
        // and leaves the slot unchanged.
        if (aid != null) {
            info.simUserId = aid;
            return true;
        }
        return false;
    }

    protected boolean queryPhoneBySms(int simIndex, boolean allowSend) {
        Log.v(TAG, "queryPhoneBySms: simIndex=" + simIndex +
                " allowSend=" + allowSend);

        boolean needSendSms = false;

        ActivateInfo info = activateInfos.get(simIndex);

        // In ActivateInfo, passToken and userSecurity carry the hashed device id and SIM id sent
        // in the SMS; the server is later asked for the phone by these two values.
        String deviceId = info.passToken;
        String simId = info.userSecurity;

        miui.msim.telephony2.TelephonyBackend telephonyManager =
                miui.msim.telephony2.TelephonyManagerFactory.getInstance(this);
        String simOperator = telephonyManager.getSimOperator(simIndex);
        String networkOperator = telephonyManager.getNetworkOperator(simIndex);
        // The SIM operator code followed by the network operator code, used as the analytics value
        // and in the live report.
        String mccmnc = simOperator + networkOperator;
        String smsGw = null;
        // When the hashed ids exist and an SMS is already marked sent, no new SMS goes out and the
        // code skips straight to polling. This lets a retry after a network failure reuse the
        // earlier SMS.
        if (deviceId != null && simId != null &&
                smsSents.get(simIndex)) {
            Log.i(TAG, "SMS was sent previously, do NOT send now");
            broadcastStatus(simIndex, STATUS_MSG_SENT);
            AnalyticsHelper.recordEvent(analytics, "activate_retry_without_sms");
        } else {
            if (allowSend) {
                Log.i(TAG, "an sms is required to activate the device");

                Log.v(TAG, "queryPhoneBySms: getting device id");
                notifier.scheduleNotify(simIndex,
                        R.string.activate_status_desc_getting_device_info,
                        false
                );
                String rawDeviceId;
                // Raw ids come from telephony. An IllegalDeviceException gives null plus a final
                // message, and if either id is missing the method returns false before any SMS is
                // sent.
                try {
                    rawDeviceId = telephonyManager.getDeviceId(simIndex);
                } catch (IllegalDeviceException e) {
                    Log.e(TAG, "error when get device id, activated aborted", e);
                    rawDeviceId = null;
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_getting_device_info,
                            true
                    );
                }
                Log.v(TAG, "queryPhoneBySms: getting simId");
                notifier.scheduleNotify(simIndex,
                        R.string.activate_status_desc_getting_sim_info,
                        false
                );
                String rawSimId;
                try {
                    rawSimId = telephonyManager.getSimId(simIndex);
                } catch (IllegalDeviceException e) {
                    Log.e(TAG, "error when get icc id, activated aborted", e);
                    rawSimId = null;
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_failed_getting_sim_info,
                            true
                    );
                }

                if (rawDeviceId == null || rawSimId == null) {
                    return false;
                }

                Log.v(TAG, "queryPhoneBySms: getting smsGateway");
                notifier.scheduleNotify(simIndex,
                        R.string.activate_status_desc_getting_gateway,
                        false
                );

                // The gateway choice rotates through the selected list by the stored activation
                // counter; see getSmsGateway.
                smsGw = getSmsGateway(simIndex);
                if (TextUtils.isEmpty(smsGw)) {
                    // None kept yet: fetched here, as the cloud manager's getSmsGateway does.
                    new FetchSmsGatewayTask(this).doInBackground();
                    smsGw = getSmsGateway(simIndex);
                }
                if (TextUtils.isEmpty(smsGw)) {
                    Log.w(TAG, "failed to get gw");
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_failed_getting_gateway,
                            true
                    );
                    return false;
                }

                Log.v(TAG, "queryPhoneBySms: Gateway is " + smsGw);

                String simPassword = null;
                int sendRetry = 0;
                IntentFilter f = new IntentFilter(ACTION_ACTIVATE_SMS_SENT);
                // Up to three send attempts. Each attempt uses fresh random digests of the raw
                // device id and SIM id and a new random SIM password, so no attempt reuses values
                // from a failed one; the successful attempt's values are the ones committed below.
                for (; !Thread.currentThread().isInterrupted() &&
                        sendRetry < 3; ) {
                    sendRetry++;
                    deviceId = CloudHelper.randomMd5Digest(rawDeviceId);
                    simId = CloudHelper.randomMd5Digest(rawSimId);
                    simPassword = CloudHelper.randomMd5Digest();

                    // Each attempt gets a new latch and receiver. The receiver is registered
                    // before sending and unregistered in the finally block even if sending throws.
                    // The wait has no timeout: it ends only when the latch reaches zero or the
                    // thread is interrupted.
                    CountDownLatch latch = new CountDownLatch(1);
                    SmsBroadcastReceiver receiver = new SmsBroadcastReceiver();
                    receiver.setLatch(latch);
                    receiver.reset();

                    Intent statusIntent =
                            new Intent(ACTION_ACTIVATE_SMS_SENT);

                    // The status intent is limited to this package and flagged one-shot, so only
                    // this app's receiver gets the send result.
                    statusIntent.setPackage(getPackageName());
                    PendingIntent statusPendingIntent =
                            PendingIntent.getBroadcast(
                                    this, 0, statusIntent,
                                    PendingIntent.FLAG_ONE_SHOT
                            );

                    registerReceiver(receiver, f);
                    try {
                        notifier.scheduleNotify(simIndex,
                                R.string.activate_status_desc_prepare_sending_sms,
                                false
                        );
                        CloudHelper.sendRegistrationSms(
                                this,
                                simIndex,
                                statusPendingIntent,
                                deviceId,
                                simId,
                                simPassword,
                                smsGw
                        );
                        notifier.scheduleNotify(simIndex,
                                R.string.activate_status_desc_sending_sms,
                                false
                        );
                        Log.i(TAG, "activate sms sent, waiting for radio response");

                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    } finally {
                        unregisterReceiver(receiver);
                    }

                    // A result of -1 counts as sent and ends the loop. Any other value counts as a
                    // failed attempt, and the next pass sends again. After an interrupt, the loop
                    // condition stops further attempts whatever the result.
                    int result = receiver.getResult();
                    if (result != -1) {
                        notifier.scheduleNotify(simIndex,
                                R.string.activate_phone_send_sms_failed_notif,
                                false
                        );
                        Log.w(TAG, "failed to send activate sms, result:" +
                                result + ", count: " + sendRetry);
                        AnalyticsHelper.recordEvent(analytics, "activate_err_sms_not_sent");
                    } else {
                        needSendSms = true;
                        notifier.scheduleNotify(simIndex,
                                R.string.activate_status_desc_sms_sent,
                                false
                        );
                        break;
                    }
                }

                // The sent flag, raw SIM id, hashed ids and password are stored only if the SIM is
                // still present and a send succeeded. Otherwise all of them are cleared and false
                // is returned, so a failed or orphaned send leaves no state behind.
                synchronized (simLocks.get(simIndex)) {
                    if (simInsertStates.get(simIndex) && needSendSms) {
                        smsSents.set(simIndex, true);
                        info.simId = rawSimId;
                        info.passToken = deviceId;
                        info.userSecurity = simId;
                        simPasswords.set(simIndex, simPassword);
                        broadcastStatus(simIndex, STATUS_MSG_SENT);
                        Log.i(TAG, "activate sms is sent");
                    } else {
                        if (!needSendSms) {
                            Log.w(TAG, "failed to send sms for sim " +
                                    simIndex + " after retry");
                            notifier.scheduleNotify(simIndex,
                                    R.string.activate_phone_send_sms_failed_notif,
                                    false
                            );
                        } else {
                            Log.w(TAG, "activate sms is sent for sim " +
                                    simIndex + " but sim is absent");
                            notifier.scheduleNotify(simIndex,
                                    R.string.activate_status_desc_sim_absent,
                                    false
                            );
                        }
                        smsSents.set(simIndex, false);
                        info.simId = null;
                        info.passToken = null;
                        info.userSecurity = null;
                        simPasswords.set(simIndex, null);
                        return false;
                    }
                }
            } else {
                // Sending is not allowed and no earlier SMS exists, so the slot's SMS fields are
                // cleared and nothing is polled.
                smsSents.set(simIndex, false);
                info.simId = null;
                info.passToken = null;
                info.userSecurity = null;
                simPasswords.set(simIndex, null);
                Log.v(TAG, "activate sms is not sent for " + simIndex);
                return false;
            }
        }

        String phone = null;
        // Starts true, so that if the loop never runs because the thread is already interrupted,
        // the failure path below keeps the SMS state for a later retry.
        boolean error = true;
        int[] waitIntervals = AccountConstants.backoffDelays;
        // Polls the server for the number registered by the SMS, with the same backoff and message
        // pattern as the acquire methods. Each pass resets error, so after the loop it reflects
        // only the last attempt.
        for (int i = 0;
             i < waitIntervals.length &&
                     !Thread.currentThread().isInterrupted();
             i++) {
            error = false;
            notifier.scheduleNotify(simIndex,
                    R.string.activate_status_desc_acquire_phone_number,
                    false
            );
            try {
                phone = CloudHelper.fetchPhoneNumber(deviceId, simId);
            } catch (IOException e) {
                error = true;
                // possibly network error
                Log.e(TAG, "IO exception when querying phone", e);
                if (i < waitIntervals.length - 1) {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_phone_number_server_io_error_wait,
                            false
                    );
                } else {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_phone_number_server_io_error,
                            true
                    );
                }
            } catch (InvalidResponseException e) {
                error = true;
                // network error
                Log.e(TAG, "Invalid  response received", e);
                if (i < waitIntervals.length - 1) {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_phone_number_server_error_wait,
                            false
                    );
                } else {
                    notifier.scheduleNotify(simIndex,
                            R.string.activate_status_desc_acquire_phone_number_server_error,
                            true
                    );
                }
            }
            if (phone != null) {
                Log.d(TAG, "get phone: " +
                        miui.telephony.PhoneNumberUtils2.toLogString(phone, 1));
                break;
            } else {
                if (i < waitIntervals.length - 1) {
                    if (!error) {
                        notifier.scheduleNotify(simIndex,
                                R.string.activate_status_desc_acquire_phone_number_server_no_info_wait,
                                false
                        );
                    }
                    waitRetry(waitIntervals[i]);
                } else {
                    if (!error) {
                        notifier.scheduleNotify(simIndex,
                                R.string.activate_status_desc_acquire_phone_number_server_no_info,
                                true
                        );
                    }
                }
            }
        }
        boolean ok = false;
        // Writes through activateInfos.get rather than the info read at the start. If restartSim
        // has installed a new ActivateInfo in the meantime, the phone lands in the new one.
        if (phone != null) {
            activateInfos.get(simIndex).activatePhone = phone;
            ok = true;
            AnalyticsHelper.recordEventValue(analytics, "activate_success", mccmnc);
        } else {
            // sent but phone not got
            LiveReportService.report(this,
                    simOperator,
                    networkOperator,
                    smsGw, "phone not found",
                    CloudCoder.hashDeviceInfo(deviceId)
            );
            // The SMS flag, password and hashed ids are cleared, and the gateway counter bumped,
            // only when the last poll got a reply without a phone. The next activation then sends
            // a new SMS through the next gateway. After a network error they are kept, so the next
            // call skips sending and polls again. With two gateways and a count of 0, for example,
            // this moves the next pick from index 0 to index 1.
            if (!error) {
                smsSents.set(simIndex, false);
                simPasswords.set(simIndex, null);
                info.passToken = null;
                info.userSecurity = null;
                incrementActivatePhoneCount();
            }
            ok = false;
            AnalyticsHelper.recordEventValue(analytics, "activate_err_phone_not_get", mccmnc);
            Log.w(TAG, "failed to activate SIM by sms");
        }
        return ok;
    }

    private void sendSimActivated(int simIndex, String phone, String userId) {
        // Broadcast with no package limit after a pass token is obtained.
        Intent statusIntent = new Intent(ACTION_SIM_ACTIVATED);
        statusIntent.putExtra(EXTRA_PHONE, phone);
        statusIntent.putExtra(EXTRA_SIM_INDEX, simIndex);
        statusIntent.putExtra(EXTRA_USER_ID, userId);
        sendBroadcast(statusIntent);
    }

    final void broadcastActivateAll(String phone, String userId, boolean toMms, int simIndex) {
        Intent intent = new Intent(ACTION_ACTIVATE_ALL_MI_SERVICES);
        // With toMms the broadcast is limited to the MMS app package; otherwise any receiver of
        // the action gets the phone, user id and slot.
        if (toMms) {
            intent.setPackage("com.android.mms");
        }
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_SIM_INDEX, simIndex);
        sendBroadcast(intent);
    }

    final void showActivateFailNotification(int simIndex, Account account) {
        // Shows nothing, and leaves activateState alone, unless some visible sync authority for
        // the account needs activation and has auto-sync on.
        String authority = findSyncAuthority(account);
        if (authority != null) {
            Intent pEntry = AccountHelper.getSyncSettingsIntent(this, account, authority);
            // When no sync-settings intent is available, the entry router activity opens instead.
            // In both cases the account, authority, error code and slot travel as extras.
            if (pEntry == null) {
                pEntry = new Intent(this, MiCloudEntryRouterActivity.class);
            }
            pEntry.putExtra("account", account);
            pEntry.putExtra("authority", authority);
            pEntry.putExtra("extra_activate_err_code", ACTIVATE_ERR_SIM_NOT_ACTIVATED);
            pEntry.putExtra(EXTRA_SIM_INDEX, simIndex);
            // FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so tapping the
            // notification delivers the newest extras.
            PendingIntent p = PendingIntent.getActivity(this, 0, pEntry, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification.Builder builder = new Notification.Builder(this);
            builder.setTicker(getString(R.string.activate_fail_notification_title));
            builder.setContentTitle(getString(R.string.activate_fail_notification_title));
            builder.setContentText(getString(R.string.sim_changed_notification_content));
            builder.setSmallIcon(R.drawable.notif_micloud);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(p);
            NotificationManager nm =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.notify(NOTIF_ID_SIM_NOT_ACTIVATED, builder.getNotification());
            setActivateState(ACTIVATE_ERR_SIM_NOT_ACTIVATED);
            AnalyticsHelper.recordEvent(analytics, "activate_sim_not_activated");
        }
    }

    /**
     * This returns the first user-visible adapter for the account type that passes MiCloudSyncUtils.needActivate
     * and has auto-sync on.
     */
    private String findSyncAuthority(Account account) {
        for (SyncAdapterType sa : ContentResolver.getSyncAdapterTypes()) {
            if (sa.isUserVisible() && account.type.equals(sa.accountType)) {
                String authority = sa.authority;
                if (normerio.miui.util.MiCloudSyncUtils.needActivate(authority) &&
                        ContentResolver.getSyncAutomatically(account, authority)) {
                    return authority;
                }
            }
        }
        return null;
    }

    protected void notifyResult(EVENT event, int result) {
        // Passes no result bundle, so successful listeners receive null in onResult.
        notifyResultBundle(event, result, null);
    }

    protected void notifyResultBundle(EVENT event, int result, Bundle bundle) {
        int state;
        StringBuilder message = new StringBuilder();
        // Maps the result to a client state: OK becomes -1 and goes to onResult with the bundle.
        // Activate failures become 1, an invalid response 2, no activated account 3 and an IO
        // failure 4, each going to onError with a short message. For example,
        // MSG_RESULT_ERR_ACTIVATE_FAILED (5) gives onError(1, "activation failed, code:5").
        switch (result) {
            case MSG_RESULT_OK:
                state = -1;
                break;
            case MSG_RESULT_ERR_ACTIVATE_ALL_FAILED:
            case MSG_RESULT_ERR_ACTIVATE_FAILED:
                state = 1;
                message.append("activation failed, code:").append(result);
                break;
            case MSG_RESULT_ERR_RESPONSE_INVALID:
                state = 2;
                message.append("invalid response from server");
                break;
            case MSG_RESULT_ERR_NO_ACTIVATED_XM_ACCOUNT:
                state = 3;
                message.append("no activate Xiaomi account");
                break;
            case MSG_RESULT_ERR_IO_FAILED:
                state = 4;
                message.append("IO error");
                break;
            default:
                throw new IllegalStateException("unhandled result:" + result);
        }
        // Every listener registered for this event is called once, unlinked from its death
        // recipient and removed, so a listener hears at most one result. A RemoteException skips
        // the unlink, but the entry is still removed.
        if (state == -1) {
            synchronized (eventResults) {
                for (Iterator<ActivateEventResult> iter = eventResults.iterator();
                     iter.hasNext(); ) {
                    ActivateEventResult holder = iter.next();
                    if (holder.event == event) {
                        try {
                            holder.target.onResult(bundle);
                            holder.target.asBinder().unlinkToDeath(holder.state, 0);
                        } catch (RemoteException e) {
                            // ignored
                        }
                        iter.remove();
                    }
                }
            }
        } else {
            String errMsg = message.toString();
            synchronized (eventResults) {
                for (Iterator<ActivateEventResult> iter = eventResults.iterator();
                     iter.hasNext(); ) {
                    ActivateEventResult holder = iter.next();
                    if (holder.event == event) {
                        try {
                            holder.target.onError(state, errMsg);
                            holder.target.asBinder().unlinkToDeath(holder.state, 0);
                        } catch (RemoteException e) {
                            // ignored
                        }
                        iter.remove();
                    }
                }
            }
        }
    }

    void registerListener(EVENT event, ICloudManagerResponse listener)
            throws RemoteException {
        // The death recipient is linked before the holder is added. A listener whose process is
        // already dead makes linkToDeath throw and is never added, and the recipient learns its
        // holder through setCallback.
        ClientDeathRecipient state = new ClientDeathRecipient(this);
        listener.asBinder().linkToDeath(state, 0);
        ActivateEventResult holder = new ActivateEventResult(event, listener, state);
        state.setCallback(holder);
        eventResults.add(holder);
    }

    ExtendedAuthToken getUserServiceToken(Account account, boolean force) {
        // Lock order is serviceTokenLock, then userDataLock. clearUserServiceToken takes only
        // userDataLock, so the two methods cannot deadlock each other.
        synchronized (serviceTokenLock) {
            AccountManager am = AccountManager.get(this);
            String securityStr = null;
            synchronized (userDataLock) {
                securityStr = am.getUserData(account, PREF_USER_SERVICE_TOKEN);
            }
            ExtendedAuthToken result = ExtendedAuthToken.parse(securityStr);
            // A cached token is returned unless it fails to parse or force is set. Otherwise the
            // account's stored password is used to log in for the "passportapi" service, and the
            // new pair is cached. Any login error returns null and leaves the cache as it was.
            if (result == null || force) {
                String passToken = am.getPassword(account);
                if (TextUtils.isEmpty(passToken)) {
                    Log.w(TAG, "empty pass token, failed to get user st");
                    return null;
                }

                // If ExtendedAuthToken.parse yields a value for the account password, its
                // authToken is used as the pass token instead of the raw string.
                ExtendedAuthToken tmp = ExtendedAuthToken.parse(passToken);
                if (tmp != null) {
                    passToken = tmp.authToken;
                }
                try {
                    AccountInfo accountInfo = CloudHelper.loginByPassToken(
                            account.name,
                            passToken,
                            "passportapi"
                    );
                    result = ExtendedAuthToken.build(
                            accountInfo.getServiceToken(),
                            accountInfo.getSecurity()
                    );
                    synchronized (userDataLock) {
                        am.setUserData(account, PREF_USER_SERVICE_TOKEN, result.toPlain());
                    }
                    Log.i(TAG, "user service token updated");
                } catch (Exception e) {
                    Log.e(TAG, "error when update user service token", e);
                    return null;
                }
            }
            return result;
        }
    }

    boolean clearUserServiceToken(Account account,
                                          String serviceToken, String security) {
        // Clears the cached token only when it still equals the pair the caller used, so a token
        // another caller has already refreshed is not thrown away. Returns whether anything was
        // cleared.
        AccountManager am = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        synchronized (userDataLock) {
            String rawStr = am.getUserData(account, PREF_USER_SERVICE_TOKEN);
            ExtendedAuthToken result = ExtendedAuthToken.parse(rawStr);
            if (result != null &&
                    result.authToken.equals(serviceToken) &&
                    result.security.equals(security)) {
                am.setUserData(account, PREF_USER_SERVICE_TOKEN, null);
                Log.i(TAG, "user service token is cleared, pid: " + Binder.getCallingPid());
                return true;
            } else {
                Log.w(TAG, "security not found, failed to invalid, pid: " + Binder.getCallingPid());
                return false;
            }
        }
    }

    final boolean isSimActivated(int simIndex) {
        // Delegates to the slot's ActivateInfo. The index must lie within the phone count fixed at
        // the first create.
        return activateInfos.get(simIndex).isActivated();
    }

    final List<ActivateInfo> parseActivateInfo(String infoString) {
        List<ActivateInfo> result = new ArrayList<ActivateInfo>();
        // Malformed text, or text without an "activate_info" array, gives an empty list rather
        // than an exception.
        try {
            JSONObject jsonObject = new JSONObject(infoString);
            JSONArray resultArray = jsonObject.getJSONArray("activate_info");
            // An entry lacking any of the six keys throws inside the inner try and is skipped, so
            // the returned list can be shorter than the array, and its positions need not match
            // slot indices.
            for (int i = 0; i < resultArray.length(); i++) {
                try {
                    JSONObject object = resultArray.getJSONObject(i);
                    ActivateInfo info = new ActivateInfo();
                    info.passToken = object.getString("dev_id");
                    info.userSecurity = object.getString("sim_id");
                    info.activatePhone = object.getString("phone");
                    info.simUserId = object.getString("sim_user_id");
                    info.simPassToken = object.getString("sim_pass_token");
                    info.simId = object.getString("sim_serial");
                    result.add(info);
                } catch (JSONException e2) {
                    Log.e(TAG, "failed to parse individual activate info", e2);
                }
            }
        } catch (JSONException e2) {
            Log.e(TAG, "failed to parse activate info", e2);
        }
        return result;
    }

    final void persistActivateInfo() {
        synchronized (activateInfoLock) {
            // Snapshots every slot using the same key mapping that parseActivateInfo reads. If
            // building the JSON fails, whatever has been built is saved anyway, possibly an object
            // without the array.
            JSONObject object = new JSONObject();
            try {
                JSONArray resultArray = new JSONArray();
                for (int i = 0; i < activateInfos.length(); i++) {
                    ActivateInfo info = activateInfos.get(i);
                    JSONObject singleObject = new JSONObject();
                    // org.json's put drops a key whose value is null, so a slot with an unset
                    // field is written without that key.
                    singleObject.put("dev_id", info.passToken);
                    singleObject.put("sim_id", info.userSecurity);
                    singleObject.put("phone", info.activatePhone);
                    singleObject.put("sim_user_id", info.simUserId);
                    singleObject.put("sim_pass_token", info.simPassToken);
                    singleObject.put("sim_serial", info.simId);
                    resultArray.put(singleObject);
                }
                object.put("activate_info", resultArray);
            } catch (JSONException e2) {
                Log.e(TAG, "failed to persist activate info", e2);
            }
            PrefsHelper.saveString(this, PREF_ACTIVATE_INFO, object.toString());
        }
    }

    public static boolean isActivating() {
        // Looks at slot 0 only.
        return isSimActivating(0);
    }

    public static boolean isSimActivating(int simIndex) {
        // A nonzero result of the AND means the slot's bit is set; other bits do not matter.
        return (activateFlags.get() & (1 << simIndex)) > 0;
    }

    public static int getActivateState() {
        return activateState;
    }

    private static void setActivateState(int activateState) {
        ActivateService.activateState = activateState;
    }

    public static void resetActivateState() {
        setActivateState(0);
    }

    final void broadcastStatus(int simIndex, int msgSent) {
        // Sent without a package limit; receivers tell slots apart by KEY_SIM_INDEX.
        Intent intent = new Intent(ACTION_ACTIVATE_STATUS_CHANGED);
        intent.putExtra(KEY_SIM_INDEX, simIndex);
        intent.putExtra(EXTRA_STATUS, msgSent);
        sendBroadcast(intent);
    }

    private String getSmsGateway(int simIndex) {
        String result = null;

        // Picks entry number (count mod list size), so each counted failure moves to the next
        // gateway and wraps around. For example, a count of 5 with three gateways picks index 2. A
        // null or empty list gives null, which callers treat like an empty string.
        List<String> list = normerio.miui.net.CloudManager.selectDualSimGatewayList(this);
        if (list != null && list.size() > 0) {
            int counts =
                    PrefsHelper.getInt2(this, PREF_ACTIVATE_PHONE_COUNTS, 0);
            int index = counts % list.size();
            result = list.get(index);
        }
        return result;
    }

    private void incrementActivatePhoneCount() {
        // Read-modify-write of the persisted counter that getSmsGateway uses to rotate gateways.
        int counts = PrefsHelper.getInt2(this, PREF_ACTIVATE_PHONE_COUNTS, 0);
        PrefsHelper.saveInt(this, PREF_ACTIVATE_PHONE_COUNTS, counts + 1);
    }

    /**
     * Helper function to start activate the first sim.
     *
     * @param context   the context
     * @param allowSend allow the activate service to send sms
     *                  if it has not send it previously
     */
    public static void startActivateDefault(Context context, boolean allowSend) {
        startActivate(context, 0, allowSend);
    }

    public static void notifySimStateChanged(Context context, int slot, boolean simInserted) {
        // Starts this service within the caller's package; onStartCommand turns it into a
        // reset-and-restart for the slot.
        Intent i = new Intent(ACTION_NOTIFY_SIM_STATE_CHANGED);
        i.putExtra(EXTRA_SIM_INDEX, slot);
        i.putExtra(EXTRA_SIM_INSERTED, simInserted);
        i.setPackage(context.getPackageName());
        context.startService(i);
    }

    /**
     * Helper function to start activate a single sim.
     *
     * @param context   the context
     * @param simIndex  the sim index to activate
     * @param allowSend allow the activate service to send sms
     *                  if it has not send it previously
     */
    public static void startActivate(Context context, int simIndex, boolean allowSend) {
        // The slot is marked requested before the start intent goes out. The intent leaves
        // enable-other-services unset, so it arrives as false, unlike startActivateAll, which sets
        // it true.
        activateRequested.set(simIndex, true);
        Intent i = new Intent(ACTION_START_ACTIVATE);
        i.putExtra(EXTRA_SIM_INDEX, simIndex);
        i.putExtra(EXTRA_FORCE_SEND, allowSend);
        i.setPackage(context.getPackageName());
        context.startService(i);
    }

    /**
     * Helper function to start activate all sims.
     *
     * @param context   the context
     * @param allowSend allow the activate service to send sms
     *                  if it has not send it previously
     */
    public static void startActivateAll(Context context, boolean allowSend) {
        // Marks every slot up to the current phone count as requested; activateRequested was
        // created with two entries.
        miui.msim.telephony2.TelephonyBackend telephonyManager =
                miui.msim.telephony2.TelephonyManagerFactory.getInstance(context);
        int count = telephonyManager.getPhoneCount();
        for (int i = 0; i < count; i++) {
            activateRequested.set(i, true);
        }
        Intent i = new Intent(ACTION_START_ACTIVATE);
        i.putExtra(EXTRA_ACTIVATE_ALL_SIM, true);
        i.putExtra(EXTRA_ENABLE_OTHER_MICLOUD_SERVICE, true);
        i.putExtra(EXTRA_FORCE_SEND, allowSend);
        i.setPackage(context.getPackageName());
        context.startService(i);
    }

    /** Marks a SIM's activation as requested (pending) or not; see startActivate. */
    public static void setSimActivationPending(Context context, int simIndex, boolean pending) {
        activateRequested.set(simIndex, pending);
    }

    /** The same for every SIM. */
    public static void setActivationPending(Context context, boolean pending) {
        for (int i = 0; i < activateRequested.length(); i++) {
            activateRequested.set(i, pending);
        }
    }

    /**
     * Helper function to upload sim info on device.
     *
     * @param context   the context
     * @param uploadOpt upload options
     */
    public static void uploadSimOnDevice(Context context, int uploadOpt) {
        // Addresses the service by explicit component rather than by package limit; onStartCommand
        // passes the option on to the work thread.
        Intent i = new Intent(context, ActivateService.class);
        i.setAction(ACTION_UPLOAD_SIM_ON_DEVICE);
        i.putExtra(EXTRA_UPLOAD_OPT, uploadOpt);
        context.startService(i);
    }

    final void uploadDevSettings(int work) {
        Log.v(TAG, "UploadDevSettingRunnable with flag=" + work);
        // With no account there is nothing to upload, and no retry is arranged.
        Account account = miui.account.extra.ExtraAccountManager.getXiaomiAccount(this);
        if (account == null) {
            Log.v(TAG, "no Xiaomi account");
            return;
        }

        // Sync counts as on only when master auto-sync and auto-sync of the SMS authority are both
        // on. With it off, the sync-setting option stops here, while other options go on with an
        // empty phone list.
        boolean isSyncMasterOn = ContentResolver.getMasterSyncAutomatically() &&
                ContentResolver.getSyncAutomatically(account, AUTHORITY_SMS);
        if (work == UPLOAD_OPT_ON_SYNC_SETTING_CHANGED &&
                !isSyncMasterOn) {
            Log.w(TAG, "sync is off, upload sim aborted");
            return;
        }

        miui.msim.telephony2.TelephonyBackend telephonyManager =
                miui.msim.telephony2.TelephonyManagerFactory.getInstance(this);
        int phoneCount = telephonyManager.getPhoneCount();
        List<Map<String, String>> phonesInfo = new ArrayList<Map<String, String>>();
        if (isSyncMasterOn) {
            for (int i = 0; i < phoneCount; i++) {
                // Only SIMs in SIM_STATE_READY are considered; any other state skips that SIM
                // without failing the upload.
                int simState = telephonyManager.getSimState(i);
                if (simState != TelephonyManager.SIM_STATE_READY) {
                    Log.w(TAG, "uploadDevSettings: sim " + i + " not ready");
                    continue;
                }
                boolean unavailable = false;
                // On multi-sim devices, a sim is skipped when MiCloudSyncUtils.getAutoSyncForSim returns false for it.
                if (phoneCount > 1 &&
                        !normerio.miui.util.MiCloudSyncUtils.getAutoSyncForSim(
                                getContentResolver(),
                                i, account,
                                AUTHORITY_SMS
                        )) {
                    Log.w(TAG, "uploadDevSettings: sim " + i + " not enabled sync");
                    unavailable = true;
                }
                if (!unavailable) {
                    String phone = null;
                    String simId = null;
                    Log.v(TAG, "uploadDevSettings invokes cm.getActivatedPhoneNumber " +
                            "for sim " + i);

                    // Asks the cloud manager for the slot's activated phone and SIM id, then
                    // blocks in getResult until the answer arrives.
                    CloudManagerFuture<Bundle> future =
                            normerio.miui.net.CloudManager.get(this)
                                    .getActivatedPhoneNumber(i);
                    boolean requireRetry = false;
                    try {
                        Bundle bundle = future.getResult();
                        phone = bundle.getString("activate_phone");
                        simId = bundle.getString("sim_id");
                    } catch (IOException e2) {
                        Log.e(TAG, "IO error when getting phone", e2);
                        requireRetry = true;
                    } catch (Exception e2) {
                        Log.e(TAG, "exception when getting phone", e2);
                    }
                    // An IO error abandons the whole upload, including SIMs already gathered,
                    // after calling GreenConnectivityReceiver.setWaitingForConnectivity. Any other
                    // exception only skips this SIM, because its phone and id stay null.
                    if (requireRetry) {
                        // retry upload later
                        GreenConnectivityReceiver.setWaitingForConnectivity(this, true);
                        return;
                    }
                    if (TextUtils.isEmpty(simId) || TextUtils.isEmpty(phone)) {
                        Log.w(TAG, "unable to get sim info for sim " + i);
                    } else {
                        if (work == UPLOAD_OPT_UPLOAD_SIM ||
                                work == UPLOAD_OPT_ON_SYNC_SETTING_CHANGED) {
                            // The SIM id is sent hashed by CloudCoder.hashDeviceInfo, while the
                            // phone is sent as it is.
                            Map<String, String> info = new HashMap<String, String>();
                            info.put("simId",
                                    CloudCoder.hashDeviceInfo(simId));
                            info.put("phone", phone);
                            phonesInfo.add(info);
                            Log.v(TAG, "uploadDevSettings would report phone " +
                                    miui.telephony.PhoneNumberUtils2.toLogString(phone, 1) +
                                    " on sim " + i);
                        } else {
                            Log.i(TAG, "sync is off");
                        }
                    }
                }
            }
        }
        // The list goes under the _phoneInfo key, and the upload happens even when the list is
        // empty.
        Map<String, Object> loginResult = new HashMap<String, Object>();
        loginResult.put("_phoneInfo", phonesInfo);
        int retryCount = 0;
        boolean retry = true;
        // At most two upload attempts. An AuthenticationFailureException invalidates the auth
        // token just used and retries once; any other outcome ends the loop. Trace: the first auth
        // failure sets retry true and retryCount to 1, and the second sets retry false.
        do {
            AccountManager am = (AccountManager) getSystemService(ACCOUNT_SERVICE);
            ExtendedAuthToken credentialPair = null;
            String authToken = null;
            try {
                authToken = am.getAuthToken(account,
                        "deviceinfo",
                        null, true, null, null).getResult()
                        .getString(AccountManager.KEY_AUTHTOKEN);
                // A token that fails to parse yields null credentials, which ends the loop in the
                // else branch without a connectivity wait. A thrown error also ends it, but first
                // asks for the wait.
                credentialPair = ExtendedAuthToken.parse(authToken);
            } catch (Exception e2) {
                Log.e(TAG, "error when getting device info auth token", e2);
                credentialPair = null;
                GreenConnectivityReceiver.setWaitingForConnectivity(this, true);
            }
            if (credentialPair != null) {
                boolean success = false;
                try {
                    success = normerio.miui.net.CloudManager.uploadDeviceInfo(this,
                            account.name,
                            credentialPair.authToken,
                            credentialPair.security,
                            loginResult);
                    retry = false;
                } catch (AuthenticationFailureException e1) {
                    retry = retryCount < 1;
                    retryCount++;

                    String name = authToken;
                    am.invalidateAuthToken("com.xiaomi", name);
                }
                Log.v(TAG, "upload SIM info success: " + success);

                // Each unsuccessful attempt, auth failures included, adds to the static
                // uploadRetryCount. The first three failures request a connectivity wait, later
                // ones only log, and a success resets the count. For example, after three failed
                // uploads the next failure makes the count 4, and the wait is no longer requested.
                if (!success) {
                    uploadRetryCount += 1;
                    if (uploadRetryCount > 3) {
                        Log.w(TAG, "max retry time reaches, upload aborted");
                    } else {
                        GreenConnectivityReceiver.setWaitingForConnectivity(this, true);
                        Log.d(TAG, "wait for connectivity recovery");
                    }
                } else {
                    uploadRetryCount = 0;
                }
            } else {
                retry = false;
            }
        } while (retry);
    }

    void restartSim(int simIndex, final boolean simInserted) {
        // Runs under the slot lock, so it cannot interleave with the commit steps of bindSim and
        // queryPhoneBySms. A report matching the stored insert state changes nothing. Otherwise
        // all per-slot state is reset, with a new ActivateInfo replacing the old one rather than
        // clearing it in place.
        synchronized (simLocks.get(simIndex)) {
            Log.v(TAG, "restart sim " + simIndex + " inserted = " + simInserted);
            if (simInserted == simInsertStates.get(simIndex)) {
                Log.d(TAG, "ResetAndReStartSimRunnable old state is same with new state");
            } else {
                simInsertStates.set(simIndex, simInserted);
                activateInfos.set(simIndex, new ActivateInfo());
                simPasswords.set(simIndex, null);
                phoneTickets.set(simIndex, null);
                smsSents.set(simIndex, false);
                simUserFlags.set(simIndex, false);
                if (simInserted) {
                    // An insertion reopens the latch only if it has been counted down, so threads
                    // still waiting on an unopened latch keep waiting on the same object. The old
                    // checker thread is interrupted and a new one started, while a removal starts
                    // no thread.
                    if (simLatches.get(simIndex).getCount() <= 0) {
                        //simIndex sim been inserted, so reset.
                        simLatches.set(simIndex, new CountDownLatch(1));
                    }
                    if (simIndex < simThreads.length) {
                        if (simThreads[simIndex] != null) {
                            simThreads[simIndex].interrupt();
                        }
                        simThreads[simIndex] = null;
                    }
                    startSimThread(simIndex);
                }
                // Both kinds of change are broadcast, and both queue an upload with the
                // sync-setting option, which aborts by itself when sync is off.
                sendBroadcast(
                        new Intent(ACTION_SIM_STATE_CHANGED)
                                .putExtra(KEY_SIM_INDEX, simIndex)
                                .putExtra(KEY_SIM_INSERTED, simInserted)
                );
                workHandler.obtainMessage(MSG_WORK_UPLOAD_SIM,
                        UPLOAD_OPT_ON_SYNC_SETTING_CHANGED).sendToTarget();
            }
        }
    }

    final String dumpState() {
        // Writes one verbose line per field per slot, with empty values printed as null. The
        // hashed ids, raw SIM id, phone and user id print in full.
        final miui.msim.telephony2.TelephonyBackend telephonyManager =
                miui.msim.telephony2.TelephonyManagerFactory.getInstance(this);
        int count = telephonyManager.getPhoneCount();
        StringBuilder dumpInfo = new StringBuilder();
        for (int i = 0; i < count; i++) {
            ActivateInfo info = activateInfos.get(i);
            if (info == null) {
                miui.util.LogFormatter.appendLog(this, dumpInfo, "V", TAG, "sim " + i + " activate info is null", null);
            } else {
                String tmp = info.passToken;
                if (TextUtils.isEmpty(tmp)) {
                    tmp = "null";
                }
                miui.util.LogFormatter.appendLog(this, dumpInfo, "V", TAG,
                        "sim " + i + " activateDeviceId is " + tmp, null);
                tmp = info.userSecurity;
                if (TextUtils.isEmpty(tmp)) {
                    tmp = "null";
                }
                miui.util.LogFormatter.appendLog(this, dumpInfo, "V", TAG,
                        "sim " + i + " activateSimId is " + tmp, null);
                tmp = info.activatePhone;
                if (TextUtils.isEmpty(tmp)) {
                    tmp = "null";
                }
                miui.util.LogFormatter.appendLog(this, dumpInfo, "V", TAG,
                        "sim " + i + " activatedPhone is " + tmp, null);
                tmp = info.simUserId;
                if (TextUtils.isEmpty(tmp)) {
                    tmp = "null";
                }
                miui.util.LogFormatter.appendLog(this, dumpInfo, "V", TAG,
                        "sim " + i + " simUserId is " + tmp, null);
                tmp = info.simPassToken;
                if (TextUtils.isEmpty(tmp)) {
                    tmp = "null";
                } else {
                    // secrets are not written to the dump
                    tmp = "***";
                }
                miui.util.LogFormatter.appendLog(this, dumpInfo, "V", TAG,
                        "sim " + i + " simPassToken is " + tmp, null);
                tmp = info.simId;
                if (TextUtils.isEmpty(tmp)) {
                    tmp = "null";
                }
                miui.util.LogFormatter.appendLog(this, dumpInfo, "V", TAG,
                        "sim " + i + " simId is " + tmp, null);
            }

            // The SIM password and phone ticket show only whether they are set. The boolean lines
            // unbox smsSents and simInsertStates, relying on onCreate having filled both for every
            // slot.
            String str = simPasswords.get(i);
            if (TextUtils.isEmpty(str)) {
                str = "null";
            } else {
                str = "***";
            }
            miui.util.LogFormatter.appendLog(this, dumpInfo, "V", TAG,
                    "sim " + i + " mSimPasswords is " + str, null);

            str = phoneTickets.get(i);
            if (TextUtils.isEmpty(str)) {
                str = "null";
            } else {
                str = "***";
            }
            miui.util.LogFormatter.appendLog(this, dumpInfo, "V", TAG,
                    "sim " + i + " mPhoneTickets is " + str, null);

            miui.util.LogFormatter.appendLog(this, dumpInfo, "V", TAG,
                    "sim " + i + " mSmsSents is " +
                            (smsSents.get(i) ? "true" : "false"), null);

            miui.util.LogFormatter.appendLog(this, dumpInfo, "V", TAG,
                    "sim " + i + " mSimInsertStates is " +
                            (simInsertStates.get(i) ? "true" : "false"), null);
        }
        return dumpInfo.toString();
    }
}
