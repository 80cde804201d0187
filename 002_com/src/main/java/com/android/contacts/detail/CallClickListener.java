/*
 * Places a call to the fragment's phone number when the view is clicked. It builds an ACTION_CALL
 * intent with a tel: URI and passes it through withPackage for the phone package. On a multi-SIM
 * device with two SIM cards, it redirects the intent to MiuiCallSimPickerActivity so the user can
 * pick a SIM.
 */
package com.android.contacts.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.MiuiCallSimPickerActivity;
import com.android.contacts.sim.SimCardUtilsProxy;

class CallClickListener implements View.OnClickListener {

	final UnknownContactFragment fragment;
	
	CallClickListener(UnknownContactFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        // phoneNumber is read at click time, so the call uses whatever number the fragment holds
        // then.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts(
                "tel", fragment.phoneNumber, null));
        intent = miui.lockpattern.IntentUtils.withPackage(
        		fragment.mContext,
        		intent,
        		"com.android.phone");
        if (ContactsUtils.isMultiSim()
                && SimCardUtilsProxy.getInstance().hasDualSimCards()) {
            // setClass replaces only the target component; the action and the tel data stay, so
            // the picker still receives the number.
            intent.setClass(fragment.mContext, MiuiCallSimPickerActivity.class);
        }	
        fragment.startActivity(intent);
	}

}
