/*
 * Chooses which SIM places the call carried by the launching intent. With no inserted SIM the
 * activity finishes, with one it calls at once, and with more it shows a grid dialog. That dialog
 * preselects the slot from the intent extra, or else from the SIM used last. placeCallWithSim
 * rebuilds the intent with the chosen slot, starts it, finishes and records that SIM as the
 * previous one. CountdownHandler messages with what 0 carry the preselected slot, and dismissing
 * the dialog finishes the activity and removes those messages.
 */
package com.android.contacts.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import ixtavex.android.app.AlertDialogBuilder;
import com.android.contacts.sim.PreviousCallSimStore;
import com.android.contacts.sim.SimCardUtils;
import com.android.contacts.sim.SimCardUtilsProxy;
import com.android.contacts.sim.SimInfoWrapper;
import com.miui.selterix.R;
import miui.msim.provider.SimInfo;

import java.util.List;

public class MiuiCallSimPickerActivity extends Activity implements DialogInterface.OnDismissListener,
        AdapterView.OnItemClickListener {
    /**
     * Static, so it outlives each instance; placeCallWithSim creates it on demand because the
     * single-SIM path runs before onCreate assigns it.
     */
    private static SimCardUtils callLogger;
    Dialog mDialog;
    private Handler mHandler = new CountdownHandler(this);
    MiuiCallSimPickerActivity$SimPickerAdapter simAdapter;
    SimInfoWrapper simManager;
    List<SimInfo> simCards;
    /**
     * -1 means no slot is preselected, and then no countdown message is sent.
     */
    int selectedSlot = -1;
    /**
     * Seconds value placed in the countdown label by buildCountdownLabel.
     */
    int timeoutSeconds = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        simManager = SimInfoWrapper.getInstance();
        simManager.init(this);
        simCards = simManager.getInsertedSimInfoList();
        if (simCards == null || simCards.size() == 0) {
            finish();
            return;
        }
        if (simCards.size() == 1) {
            placeCallWithSim(simCards.get(0).slotId);
            return;
        }
        long slotId = getIntent().getLongExtra("com.android.phone.extra.original", -1);
        // The long extra is cast to int as a SIM id; if it maps to no slot, the SIM id stored by
        // the previous call is tried instead.
        int slot = simManager.getSlotBySimId((int) slotId);
        if (slot == -1) {
            slot = simManager.getSlotBySimId((int) PreviousCallSimStore.getPreviousCallSimId(this));
        }
        if (slot != -1) {
            selectedSlot = slot;
        }
        callLogger = SimCardUtilsProxy.getInstance();
        showDialog(0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                ViewGroup viewGroup = (ViewGroup) View.inflate(this, R.layout.sim_picker_dialog_view_miui, null);
                GridView gridView = (GridView) viewGroup.findViewById(R.id.gridView);
                simAdapter = new MiuiCallSimPickerActivity$SimPickerAdapter(this, this, simCards);
                // One column per SIM lays all the cards out in a single row.
                gridView.setNumColumns(simCards.size());
                gridView.setAdapter(simAdapter);
                gridView.setOnItemClickListener(this);
                builder.setView(viewGroup).setTitle(R.string.sim_manage_call_via).setNegativeButton(android.R.string.cancel, new CancelOnClickListener(this));
                mDialog = builder.create();
                mDialog.setOnDismissListener(this);
                // Sends the first countdown message only when a slot was preselected.
                scheduleSlotRefresh((long) selectedSlot);
                return mDialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Removing pending what-0 messages stops the handler from working on an activity that is
        // finishing.
        finish();
        cancelSlotRefresh();
    }

    final void placeCallWithSim(int slot) {
        Intent originalIntent = getIntent();
        Intent intent = new Intent(originalIntent.getAction(), originalIntent.getData());
        if (callLogger == null) {
            callLogger = SimCardUtilsProxy.getInstance();
        }
        // putSimExtra writes into the original intent, and this must happen before putExtras
        // copies those extras into the new intent.
        callLogger.putSimExtra(originalIntent, slot);
        intent.putExtras(originalIntent);
        // Set after the copy, so this slot replaces any "subscription" value the original extras
        // carried.
        intent.putExtra("subscription", slot);
        startActivity(intent);
        finish();
        // Stored after the call starts, and read by the next onCreate as the fallback
        // preselection.
        PreviousCallSimStore.setPreviousCallSimId(this, simManager.getSimIdBySlot(slot));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        placeCallWithSim(simCards.get(position).slotId);
    }

    private void scheduleSlotRefresh(long slot) {
        if (slot != -1) {
            mHandler.sendMessage(mHandler.obtainMessage(0, (int) slot, 0));
        }
    }

    private void cancelSlotRefresh() {
        mHandler.removeMessages(0);
    }

    final void updateCountdownText() {
        if (mDialog != null) {
            int i = 0;
            // Looks for the adapter row whose slot matches selectedSlot and relabels only that
            // row; if none matches, nothing changes.
            while (i < simAdapter.getCount()) {
                if (((MiuiCallSimPickerActivity$ItemHolder) simAdapter.getItem(i)).mSlotId == selectedSlot) {
                    simAdapter.setSimDisplayName(i, buildCountdownLabel());
                    return;
                }
                i++;
            }
        }
    }

    private String buildCountdownLabel() {
        SimInfo simInfo = simManager.getInsertedSimInfoBySlot(selectedSlot);
        // The label is the slot's SIM label followed by the timer string formatted with
        // timeoutSeconds.
        return SimInfoWrapper.getInstance().getSimLabelBySlot(simInfo.slotId) + getString(R.string.sim_picker_timer_miui, new Object[]{Integer.valueOf(timeoutSeconds)});
    }
}
