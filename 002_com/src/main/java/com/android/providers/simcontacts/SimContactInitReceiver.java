/*
 * Turns SIM state broadcasts into work for SimStateChangedService, which syncs or clears SIM
 * contacts away from the receiver. A LOADED state starts a sync. When the broadcast names a slot,
 * that slot is synced. When it names none, each inserted slot not yet flagged as loaded gets one
 * sync. An ABSENT state starts a clear, but only when neither slot holds a card. Sync and clear
 * actions received directly are passed on to the service unchanged. register() attaches a new
 * instance for SIM_STATE_CHANGED, so the per-slot loaded flags live in that instance while the run
 * counter is shared by the whole process.
 */
package com.android.providers.simcontacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.android.contacts.msim.MSimCardUtils;
import com.android.contacts.simcontacts.SimCommUtils;

public class SimContactInitReceiver extends BroadcastReceiver {
    static final String TAG = SimContactInitReceiver.class.getSimpleName();
    /**
     * Counts handled LOADED broadcasts across all instances. Once it reaches MAX_EXEC_TIMES, SIM
     * state broadcasts are ignored, though the direct sync and clear actions below still go
     * through.
     */
    private static int sExecTimes = 0;
    private static final int MAX_EXEC_TIMES = 10;
    /**
     * Set after a sync is started for a slot in the no-slot path, so a repeated LOADED broadcast
     * does not start it again. Cleared when that slot's card is reported absent.
     */
    private boolean mSlotId1Loaded ;
    private boolean mSlotId2Loaded ;

    @Override
    public void onReceive(Context context, Intent intent) {
        // One intent is built up and reused by every branch; only its action and slot extra
        // change.
        final Intent i = new Intent(context, SimStateChangedService.class);
        if(sExecTimes < MAX_EXEC_TIMES &&
                SimCommUtils.displaySimContacts(context.getContentResolver())){
            if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())){
                String simState = intent.getStringExtra("ss");
                int slotId = intent.getIntExtra(MSimCardUtils.getInstance().getSimSlotKey(), 
                        MSimCardUtils.getInstance().getSimSlotIdNone());
                int slotId1 = MSimCardUtils.getInstance().getSimSlotId1();
                int slotId2 = MSimCardUtils.getInstance().getSimSlotId2();
                int slotIdNone = MSimCardUtils.getInstance().getSimSlotIdNone();
                boolean isSlotId1Inserted = MSimCardUtils.getInstance().isSimInserted(slotId1);
                boolean isSlotId2Inserted = MSimCardUtils.getInstance().isSimInserted(slotId2);
                
                Log.d(TAG, "sim card status " +simState);  
                //extra is LOADED, it means the sim contacts is ready to synced.
                if("LOADED".equals(simState)){
                    // With no slot in the broadcast, the extra passed on is the none value, and
                    // the service then syncs every inserted card. With both slots inserted and
                    // unflagged, the service is started twice with the same intent.
                    if(slotId == slotIdNone){
                        if(!mSlotId1Loaded && isSlotId1Inserted){
                        i.putExtra(MSimCardUtils.getInstance().getSimSlotKey(), slotId);
                        i.setAction("com.android.contacts.intent.sync_sim_contacts");
                        //sync sim contacts in work service
                        context.startService(i);
                            mSlotId1Loaded = true;
                        }
                        if(!mSlotId2Loaded && isSlotId2Inserted){
                        i.putExtra(MSimCardUtils.getInstance().getSimSlotKey(), slotId);
                        i.setAction("com.android.contacts.intent.sync_sim_contacts");
                        //sync sim contacts in work service
                        context.startService(i);
                            mSlotId2Loaded = true;
                        }
                    }else{
                        // A named slot is synced every time, without checking or setting the
                        // loaded flags.
                        i.putExtra(MSimCardUtils.getInstance().getSimSlotKey(), slotId);
                        i.setAction("com.android.contacts.intent.sync_sim_contacts");
                        //sync sim contacts in work service
                        context.startService(i);
                    }
                    // Counted once per LOADED broadcast, whichever branch ran.
                    sExecTimes++;
                } else if ("ABSENT".equals(simState)) {                    
                    // No slot extra is added here, so the service receives the none value for the
                    // clear.
                    if(!isSlotId1Inserted && !isSlotId2Inserted){
                    i.setAction("com.android.contacts.intent.clear_sim_contacts");
                    //clear sim contacts in work service
                    context.startService(i);
                      if(slotId == slotId1){
                          mSlotId1Loaded = false;
                      } else if(slotId == slotId2){
                          mSlotId2Loaded = false;
                      }
                    }
                }               
            }
        }
        // Runs whatever the run count or display setting is, so these two actions always reach the
        // service.
        if ("com.android.contacts.intent.clear_sim_contacts".equals(intent.getAction())) {
            i.setAction("com.android.contacts.intent.clear_sim_contacts");
            context.startService(i);
        } else if ("com.android.contacts.intent.sync_sim_contacts".equals(intent.getAction())) {
            i.setAction("com.android.contacts.intent.sync_sim_contacts");
            context.startService(i);
        }
    }

    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        SimContactInitReceiver simContactInitReceiver = new SimContactInitReceiver();
        context.registerReceiver(simContactInitReceiver, intentFilter);                        
    }    
}
