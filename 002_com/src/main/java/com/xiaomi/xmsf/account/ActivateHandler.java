/*
 * Dispatches activation messages on the handler's thread by starting or cancelling AsyncTasks kept
 * in slots on the shared ActivateService. Start messages create a new task and run it on the
 * thread pool only when the slot is empty or holds a FINISHED task; otherwise the message is just
 * logged or dropped. Slots are per SIM index, except the SMS gateway and user token tasks, which
 * have one slot each. The SIM index comes from the data Bundle for what 1 and 2 and from arg1 for
 * 5, 6 and 10, and it must be in range for every list or array it addresses.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class ActivateHandler extends Handler {
    ActivateHandler(ActivateService activateService) {
        this.activateService = activateService;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Bundle b = msg.getData();
                int simIndex = b.getInt("extra_sim_index");
                boolean activateAll = b.getBoolean("extra_activate_others");
                boolean allowSend = b.getBoolean("extra_force_send");
                Log.v("ActivateService", "mHandler handles MSG_START_ACTIVATE_TASK simIndex=" + simIndex
                        + " activateAll=" + activateAll + " allowSend=" + allowSend);
                ActivatePhoneTask activatePhoneTask = activateService.phoneTasks.get(simIndex);
                if (activatePhoneTask != null
                        && AsyncTask.Status.FINISHED != activatePhoneTask.getStatus()) {
                    Log.d("ActivateService","activate phone task is running for sim " + simIndex);
                } else {
                    activatePhoneTask = new ActivatePhoneTask(activateService, simIndex, activateAll, allowSend);
                    activateService.phoneTasks.set(simIndex, activatePhoneTask);
                    activatePhoneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                    Log.d("ActivateService","activate phone task started for sim " + simIndex);
                }
                // Cleared whether a task was started or one was already running, so the request
                // counts as handled either way. MSG_BIND_SIM reads this flag and waits while it is
                // set.
                ActivateService.activateRequested.set(simIndex, false);
                break;
            }
            case 2: {
                int simIndex = msg.getData().getInt("extra_sim_index");
                Log.v("ActivateService", "mHandler handles MSG_STOP_ACTIVATE_TASK for " + simIndex);
                ActivatePhoneTask task = activateService.phoneTasks.get(simIndex);
                if (task != null) {
                    // cancel(true) may interrupt the running background thread. The slot is
                    // emptied right after, so the next start message builds a fresh task even if
                    // the cancelled one has not reached FINISHED yet.
                    task.cancel(true);
                }
                activateService.phoneTasks.set(simIndex, null);
                break;
            }
            case 3: {
                Log.v("ActivateService","mHandler handles MSG_QUERY_SMS_GW");
                if (activateService.smsGatewayTask == null
                        || AsyncTask.Status.FINISHED.equals(activateService.smsGatewayTask.getStatus())) {
                    activateService.smsGatewayTask = new FetchSmsGatewayTask(activateService);
                    activateService.smsGatewayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                }
                break;
            }
            case 4: {
                Log.v("ActivateService","mHandler handles MSG_GET_USER_SERVICE_TOKEN");
                if (activateService.userSecurityTask == null
                        || AsyncTask.Status.FINISHED.equals(activateService.userSecurityTask.getStatus())) {
                    activateService.userSecurityTask = new UserSecurityTask(activateService);
                    // msg.obj must be an Account; it becomes the task's only parameter, and any
                    // other type throws ClassCastException here.
                    activateService.userSecurityTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            (Account) msg.obj);
                } else {
                    Log.i("ActivateService", "relogin task is running");
                }
                break;
            }
            case 5: {
                // arg1 indexes both phoneTasks and bindTasks, so it must be in range for
                // both.
                int simIndex = msg.arg1;
                Log.v("ActivateService", "mHandler handles MSG_BIND_SIM for sim " + simIndex);
                ActivatePhoneTask activateTask = activateService.phoneTasks.get(simIndex);
                SimBindTask queryTask = activateService.bindTasks[simIndex];
                // Binding waits while an activation request is pending, or while a phone task
                // exists and is not FINISHED, so binding and activation never run together for one
                // SIM from this handler.
                if (!ActivateService.activateRequested.get(simIndex)
                        && (activateTask == null || AsyncTask.Status.FINISHED == activateTask.getStatus())) {
                    if (queryTask == null || AsyncTask.Status.FINISHED == queryTask.getStatus()) {
                        queryTask = new SimBindTask(activateService, simIndex);
                        activateService.bindTasks[simIndex] = queryTask;
                        queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                        // The user flag is cleared in both branches, whether a new bind task
                        // starts or one is already running.
                        activateService.simUserFlags.set(simIndex, false);
                        Log.v("ActivateService", "started activateTask for sim " + simIndex);
                    } else {
                        activateService.simUserFlags.set(simIndex, false);
                        Log.v("ActivateService", "bind activateTask is already running for sim " + simIndex);
                    }
                } else {
                    Log.i("ActivateService", "activating is in progress for sim " + simIndex + ", wait for complete");
                }
                break;
            }
            case 6: {
                int simIndex = msg.arg1;
                Log.v("ActivateService", "mHandler handles MSG_GET_SIM_USER for sim " + simIndex);
                FetchSimUserTask queryTask = activateService.simUserTasks[simIndex];
                // Same single-slot rule as the other tasks: the query starts only if no earlier
                // one for this SIM is still pending or running.
                if (queryTask == null || AsyncTask.Status.FINISHED == queryTask.getStatus()) {
                    queryTask = new FetchSimUserTask(activateService, simIndex);
                    activateService.simUserTasks[simIndex] = queryTask;
                    queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                }
                break;
            }
            case 8: {
                // arg1 here is a string resource id, passed to the Toast.makeText(Context, int,
                // int) overload.
                Toast.makeText(activateService, msg.arg1, Toast.LENGTH_SHORT).show();
                break;
            }
            case 10: {
                int simIndex = msg.arg1;
                Log.d("ActivateService", "mHandler handles MSG_GET_ACTIVATE_STATUS for sim " + simIndex);
                // statusTasks is indexed by arg1 without a bounds check, so an out-of-range SIM
                // index throws ArrayIndexOutOfBoundsException.
                ActivateStatusTask statusTask = activateService.statusTasks[simIndex];
                if (statusTask == null || AsyncTask.Status.FINISHED == statusTask.getStatus()) {
                    statusTask = new ActivateStatusTask(activateService, simIndex);
                    activateService.statusTasks[simIndex] = statusTask;
                    statusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                }
            }
        }
    }
    /**
     * The service whose task slots and flags every case reads and writes.
     */
    final ActivateService activateService;
}
