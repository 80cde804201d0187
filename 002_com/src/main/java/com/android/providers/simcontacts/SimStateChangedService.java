/*
 * Carries out SIM contact sync and clear requests on the IntentService worker thread, against the
 * writable contacts database opened in onCreate. A clear deletes the SIM contacts for the slot in
 * the intent. A sync deletes them first and then reads them back from the card. It does this for
 * one slot, for each inserted slot on dual-SIM devices, or for the single slot otherwise. When a
 * sync over all cards fails, the service waits three seconds and queues another sync for all
 * cards.
 */
package com.android.providers.simcontacts;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.contacts.msim.MSimCardUtils;
import com.android.contacts.simcontacts.SimCommUtils;
import com.android.providers.contacts.ContactsDatabaseHelper;

import normerio.miui.msim.MsimUtils;

public class SimStateChangedService extends IntentService {
    static final String TAG = SimStateChangedService.class.getSimpleName();
    private SQLiteDatabase mDb;
    private ContactsDatabaseHelper mDatabaseHelper;

    public SimStateChangedService() {
        super ("SimStateChangedService");
    }

    /** The database is opened once the service has its context, which the constructor lacks. */
    @Override
    public void onCreate() {
        super.onCreate();
        mDatabaseHelper =  ContactsDatabaseHelper.getInstance(this);
        mDb = mDatabaseHelper.getWritableDatabase();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        
        int slotId1 = MSimCardUtils.getInstance().getSimSlotId1();
        int slotId2 = MSimCardUtils.getInstance().getSimSlotId2();
        int slotId = MSimCardUtils.getInstance().getSimSlotId();
        int slotIdNone = MSimCardUtils.getInstance().getSimSlotIdNone();          
        // Slot sent by the caller, or the none value when absent; the none value selects the
        // all-cards path below.
        int receiveSlotId = intent.getIntExtra(MSimCardUtils.getInstance().getSimSlotKey(), slotIdNone);

        if ("com.android.contacts.intent.clear_sim_contacts".equals(action)) {
            SimCommUtils.deleteAllSimContacts(getContentResolver(), mDb, receiveSlotId);      
        } else if ("com.android.contacts.intent.sync_sim_contacts".equals(action)) {                        
            // Existing rows are removed before the sync so that reading the card again does not
            // duplicate them.
            SimCommUtils.deleteAllSimContacts(getContentResolver(), mDb, receiveSlotId);
            // The flags start true, so a slot that is skipped or not inserted never triggers the
            // retry.
            boolean isSim1Synced = true;
            boolean isSim2Synced = true;
            boolean isSimSynced = true;
            // without a slot id, every inserted sim card is synced
            if(receiveSlotId != slotIdNone){
                // The result of a single-slot sync is not kept, so this path never retries.
                SimCommUtils.syncAllSimContacts(getContentResolver(), mDb, receiveSlotId);
            }else{
                // In Dual SIM Setup 
                if(supportDualSimCards() ){
                    if(MSimCardUtils.getInstance().isSimInserted(slotId1)){
                        isSim1Synced = SimCommUtils.syncAllSimContacts(getContentResolver(), mDb, slotId1);
                    }
                    if(MSimCardUtils.getInstance().isSimInserted(slotId2)){
                        isSim2Synced = SimCommUtils.syncAllSimContacts(getContentResolver(), mDb, slotId2);
                    }
                } else { // Single Sim Setup
                    isSimSynced = SimCommUtils.syncAllSimContacts(getContentResolver(), mDb, slotId);
                }              
            }            
            if (!isSim1Synced || !isSim2Synced || !isSimSynced) {                
                Log.i(TAG,"syncAllSimContacts again after 3 seconds");
                try {
                    // The sleep runs on the worker thread, so other queued intents wait behind it.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The retry carries no slot extra, so it takes the all-cards path even if only one
                // card failed.
                final Intent newIntent = new Intent(this, SimStateChangedService.class);
                newIntent.setAction("com.android.contacts.intent.sync_sim_contacts");
                startService(newIntent);
            }
        }
    }
    
    private boolean supportDualSimCards() {
        return MsimUtils.supportDualSimCards();
    }
}
