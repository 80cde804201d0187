package com.xiaomi.mms.msim;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SqliteWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.mms.MmsLog;
import com.android.mms.transaction.MmsTransaction;
import com.android.mms.transaction.Transaction;
import com.android.mms.transaction.TransactionBundle;

import java.util.ArrayList;
import java.util.Iterator;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.telephony.MiuiSimManager;
import normerio.miui.msim.telephony.MiuiSmsManager;

/**
 * Runs the multimedia message transactions (send, retrieve) one at a time, per SIM. A request
 * comes as an intent with "type", "uri" and "sim_id"; it is queued, then run once both slots are
 * out of a call and the MMS data connection of its SIM is up. A request whose connection does not
 * come up is retried three times, then dropped as failed.
 */
public class TransactionService extends Service {
    private static final long RETRY_DELAY = 30 * 1000;

    final Object mCallStateLock = new Object();
    ConnectivityManager mConnMgr;
    Handler mHandler;
    int mLastSimId;
    int mMmsNetworkType = ConnectivityManager.TYPE_MOBILE;
    TransactionBundle mPendingTransaction;
    int mRetryCount;
    boolean mEnableCallbackIdle;
    int mSlot0CallState = TelephonyManager.CALL_STATE_IDLE;
    int mSlot1CallState = TelephonyManager.CALL_STATE_IDLE;
    final Runnable mDataChangeCallback = new DataChangeCallback(this);
    final Runnable mRetryRunnable = new RetryCallback(this);
    final Runnable mSlot0IdleCallback = new Slot0IdleCallback(this);
    final Runnable mSlot1IdleCallback = new Slot1IdleCallback(this);

    private final ArrayList<TransactionBundle> mQueue = new ArrayList<>();
    private HandlerThread mWorkerThread;
    private Handler mWorker;
    private int mRunning;
    private ConnectivityChangeReceiver mReceiver;
    private PhoneStateListener mSlot0Listener;
    private PhoneStateListener mSlot1Listener;

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        mConnMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mWorkerThread = new HandlerThread("TransactionService");
        mWorkerThread.start();
        mWorker = new Handler(mWorkerThread.getLooper());
        mReceiver = new ConnectivityChangeReceiver(this);
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mSlot0Listener = new Slot0CallStateListener(this);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(mSlot0Listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        if (MsimUtils.supportDualSimCards()) {
            mSlot1Listener = new Slot1CallStateListener(this);
            MsimMiuiUtils.getInstance().listen(mSlot1Listener, PhoneStateListener.LISTEN_CALL_STATE, 1);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            TransactionBundle bundle = new TransactionBundle(intent);
            if (bundle.type >= 0 && bundle.uri != null) {
                synchronized (mQueue) {
                    mQueue.add(bundle);
                }
                mLastSimId = bundle.simId;
                postCallback(new QueueRunner(this));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(mSlot0Listener, PhoneStateListener.LISTEN_NONE);
        }
        if (mSlot1Listener != null) {
            MsimMiuiUtils.getInstance().listen(mSlot1Listener, PhoneStateListener.LISTEN_NONE, 1);
        }
        mHandler.removeCallbacksAndMessages(null);
        mWorkerThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void postCallback(Runnable runnable) {
        mHandler.post(runnable);
    }

    boolean hasPendingTransaction() {
        synchronized (mQueue) {
            return mPendingTransaction != null || !mQueue.isEmpty();
        }
    }

    /** Takes the next request unless one is running. */
    void processQueue() {
        if (mRunning == 0) {
            processPendingTransaction();
        }
    }

    void processPendingTransaction() {
        synchronized (mQueue) {
            if (mPendingTransaction == null) {
                if (mQueue.isEmpty()) {
                    updateServiceState();
                    return;
                }
                mPendingTransaction = mQueue.remove(0);
            }
        }
        synchronized (mCallStateLock) {
            if (mSlot0CallState != TelephonyManager.CALL_STATE_IDLE
                    || mSlot1CallState != TelephonyManager.CALL_STATE_IDLE) {
                // Waits for the end of the call (Slot0IdleCallback, Slot1IdleCallback).
                mEnableCallbackIdle = true;
                return;
            }
        }
        int slot = MiuiSimManager.getInstance(this).getSlotIdBySimId(mPendingTransaction.simId);
        if (!isMmsNetworkConnected(slot)) {
            MmsLog.verbose("MMS network of slot %d not connected, waiting", slot);
            if (mConnMgr != null) {
                MiuiSmsManager.getInstance(this).startUsingNetworkFeature(mConnMgr, slot);
            }
            mHandler.removeCallbacks(mRetryRunnable);
            mHandler.postDelayed(mRetryRunnable, RETRY_DELAY);
            return;
        }
        mHandler.removeCallbacks(mRetryRunnable);
        TransactionBundle bundle = mPendingTransaction;
        mPendingTransaction = null;
        mRetryCount = 0;
        launchTransaction(bundle);
    }

    private boolean isMmsNetworkConnected(int slot) {
        if (mConnMgr == null) {
            return false;
        }
        mMmsNetworkType = MiuiSmsManager.getInstance(this).getNetworkTypeBySlotId(slot);
        NetworkInfo info = mConnMgr.getNetworkInfo(mMmsNetworkType);
        return info != null && info.isConnected();
    }

    void launchTransaction(TransactionBundle bundle) {
        launchTransaction(new MmsTransaction(this, bundle));
    }

    void launchTransaction(final MmsTransaction transaction) {
        mRunning++;
        if (transaction.bundle.type == TransactionBundle.SEND_TRANSACTION) {
            postCallback(new ToastCallback(this, 1));
        }
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                transaction.run();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRunning--;
                        if (transaction.getState() != Transaction.SUCCESS) {
                            abortTransaction(transaction.bundle, true, false);
                        }
                        processQueue();
                    }
                });
            }
        });
    }

    /**
     * Ends a request that could not run: a send is put back in the outbox (or into the failed
     * box when permanent), a download stays for later; showToast tells the user.
     */
    void abortTransaction(TransactionBundle bundle, boolean showToast, boolean permanent) {
        if (bundle == null) {
            return;
        }
        boolean send = bundle.type == TransactionBundle.SEND_TRANSACTION;
        if (send && permanent) {
            ContentValues values = new ContentValues(1);
            values.put(Telephony.Mms.MESSAGE_BOX, Telephony.Mms.MESSAGE_BOX_FAILED);
            SqliteWrapper.update(this, getContentResolver(), Uri.parse(bundle.uri), values, null, null);
        }
        if (showToast) {
            postCallback(new ToastRunnable(this, send ? 2 : 1));
        }
    }

    /** Drops the pending and queued requests of a SIM whose MMS connection cannot be had. */
    void onNetworkUnavailable(int simId, boolean showToast, boolean permanent) {
        synchronized (mQueue) {
            if (mPendingTransaction != null && mPendingTransaction.simId == simId) {
                abortTransaction(mPendingTransaction, showToast, permanent);
                mPendingTransaction = null;
            }
            for (Iterator<TransactionBundle> it = mQueue.iterator(); it.hasNext(); ) {
                TransactionBundle bundle = it.next();
                if (bundle.simId == simId) {
                    abortTransaction(bundle, showToast, permanent);
                    it.remove();
                }
            }
        }
    }

    /** Stops the service once nothing is queued or running. */
    void updateServiceState() {
        if (mRunning == 0 && !hasPendingTransaction()) {
            stopSelf();
        }
    }
}
