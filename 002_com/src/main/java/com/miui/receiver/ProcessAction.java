/*
 * Relays process actions. An incoming action broadcast carries a process name and a type, and the
 * receiver rebroadcasts it as an MMS or contact intent with that type. Types 1000 and 1002 first
 * pass a call counter and a low-memory check, and on success a task manager clear is broadcast.
 * Type 1002 becomes an immediate 1000, followed by 1001 about one second later from
 * DelayedProcessTask.
 */
package com.miui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import miui.mihome.task.StorageEnv;

public class ProcessAction extends BroadcastReceiver {

    public static final String TAG = ProcessAction.class.getSimpleName();
    private static int COUNT = 1;

    final void sendProcessBroadcast(Context context, String action, int actionType) {
        Intent i = null;
        // This matches when the given action is a suffix of the literal, such as the whole
        // literal. Any other action leaves the intent null, and nothing is sent.
        if ("action_process_mms".endsWith(action)) {
            i = new Intent("com.selterix.action.MMS_PROCESS");
        } else if ("action_process_contact".endsWith(action)) {
            i = new Intent("com.selterix.action.CONTACT_PROCESS");
        }
        if (i == null) {
            return;
        }
        i.putExtra("action_type", actionType);
        context.sendBroadcast(i);
    }

    public static boolean isFreeMemoryBelow20Percent() {
        return StorageEnv.getFreeMemory() / 1024 < 0.20 * StorageEnv.getHeapLimit();
    }

    public static boolean isFreeMemoryBelow25Percent() {
        return StorageEnv.getFreeMemory() / 1024 < 0.25 * StorageEnv.getHeapLimit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action_process");
        int actionType = intent.getIntExtra("action_type", -1);
        if (actionType == 1000 || actionType == 1002) {
            // A gated type that fails the check is dropped without any broadcast. Other types,
            // including -1 when the extra is missing, are forwarded unchanged.
            if (!shouldTriggerClear()) {
                return;
            }
            sendTaskManagerClear(context);
        }
        if (actionType == 1002) {
            sendProcessBroadcast(context, action, 1000);
            // follow up with type 1001 after one second
            new Thread(new DelayedProcessTask(this, context, action)).start();
        } else {
            sendProcessBroadcast(context, action, actionType);
        }
    }

    public static void broadcastProcessAction(Context context, String action, int type) {
        Intent intent = new Intent("com.selterix.action.ACTION_PROCESS");
        intent.putExtra("action_process", action);
        intent.putExtra("action_type", type);
        context.sendBroadcast(intent);
    }

    public void sendTaskManagerClear(Context context) {
        // task manager clear
        context.sendBroadcast(new Intent("com.android.mihome.taskmanager.Clear"));
    }

    private boolean shouldTriggerClear() {
        // COUNT is static, so all instances share it. Calls one to three only raise it to 4. From
        // the fourth call on, a low-memory result fires and resets it to 1, while a normal result
        // keeps counting.
        boolean triggered = COUNT > 3 && isFreeMemoryBelow20Percent();
        if (triggered) {
            COUNT = 1;
        } else {
            COUNT++;
        }
        return triggered;
    }

}
