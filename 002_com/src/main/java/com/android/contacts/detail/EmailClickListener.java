/*
 * Opens a mail composer addressed to the fragment's email address, using an ACTION_SENDTO intent
 * with a mailto: URI.
 */
package com.android.contacts.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.miui.selterix.R;

class EmailClickListener implements View.OnClickListener {

	final UnknownContactFragment fragment;
	
	EmailClickListener(UnknownContactFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",
                fragment.mEmail,
                null));
        // If no activity handles the intent, the exception is caught. A short toast tells the user
        // and the intent is logged under the fragment's tag, so the click does not crash the app.
        try {
            fragment.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // No application can handle the ACTION_SENDTO intent
            Toast.makeText(
            		fragment.mContext,
                    fragment.mContext.getString(
                            R.string.activity_not_found_uri),
                    Toast.LENGTH_SHORT).show();
            Log.e(UnknownContactFragment.TAG,
                    "No activity found for intent: " + emailIntent);
        }		
	}
  
}
