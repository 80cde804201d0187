/*
 * Shows a short toast naming the keyword carried under "keyword" in each message. It cancels the
 * activity's previous toast first, so repeated duplicates replace one another instead of queueing.
 */
package com.miui.antispam.firewall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.miui.selterix.R;

class KeywordToastHandler extends Handler {
	final KeywordListActivity activity;

	KeywordToastHandler(KeywordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		String illegalKeyword = b.getString("keyword");
		if (activity.toast != null)
			activity.toast.cancel();
		
		activity.toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_keyword_exist, illegalKeyword), Toast.LENGTH_SHORT);
		activity.toast.show();
	}
}
