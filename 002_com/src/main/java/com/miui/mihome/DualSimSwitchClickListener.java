/*
 * Toggles readiness flags held on the activity and enables its action button only while both are
 * true. For put_call_action_index or sms_receive_slot_index, a click from the view with the
 * matching id flips that key's flag. The view's check visibility is refreshed from that flag
 * either way.
 */
package com.miui.mihome;

import android.view.View;

class DualSimSwitchClickListener implements View.OnClickListener {
    final DualSimAdaptationActivity mActivity;
    private String mKey;
    public DualSimSwitchClickListener(DualSimAdaptationActivity activity, String key) {
        super();
        this.mActivity = activity;
        this.mKey = key;
    }

    @Override
    public void onClick(View view) {
        if(this.mKey.equals("put_call_action_index")) {
            if(view.getId() == 2131690106) {
                this.mActivity.slotOneReady = !this.mActivity.slotOneReady;
            }

            this.mActivity.updateSlotCheckVisibility(view, this.mActivity.slotOneReady);
        }
        else if(this.mKey.equals("sms_receive_slot_index")) {
            if(view.getId() == 2131690106) {
                this.mActivity.slotTwoReady = !this.mActivity.slotTwoReady;
            }

            this.mActivity.updateSlotCheckVisibility(view, this.mActivity.slotTwoReady);
        }

        // This runs for every key, so even an unmatched key resets the button from the current
        // flags.
        if((this.mActivity.slotOneReady) && (this.mActivity.slotTwoReady)) {
            this.mActivity.actionButton.setEnabled(true);
        }
        else {
            this.mActivity.actionButton.setEnabled(false);
        }
    }
}
