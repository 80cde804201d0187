/*
 * Handles a tap on a slot option in a SimSlotAdapter list. The chosen index becomes the adapter's
 * selection, is saved, and is shown as the summary. Then, depending on slotKey, a dialog opens or
 * a theme broadcast is sent; other keys stop after the summary.
 */
package com.miui.mihome;

import android.view.View;

class DualSimOptionClickListener implements View.OnClickListener {
    final SimSlotAdapter mAdapter;
    DualSimOptionClickListener(SimSlotAdapter adapter) {
        super();
        this.mAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer index into slotNameResIds; a null or non-Integer tag throws
        // here.
        int nextSlotIndex = ((Integer) v.getTag()).intValue();
        mAdapter.selectedIndex = nextSlotIndex;
        mAdapter.notifyDataSetInvalidated();
        mAdapter.activity.saveSimSetting(mAdapter.slotKey, nextSlotIndex);
        mAdapter.activity.updateSlotSummary(this.mAdapter.activity.getWindow().getDecorView(), this.mAdapter.slotKey,
                this.mAdapter.activity.getString(DualSimAdaptationActivity.slotNameResIds[nextSlotIndex]));
        if(this.mAdapter.slotKey.equals("put_call_action_index")) {
            mAdapter.activity.showSmsConfirmDialog();
        }
        else if(this.mAdapter.slotKey.equals("sms_receive_slot_index")) {
            mAdapter.activity.showCallConfirmDialog();
        }
        else if(this.mAdapter.slotKey.equals("phone_sim_operator")) {
            mAdapter.activity.sendThemeChangeBroadcast();
        }
    }
}
