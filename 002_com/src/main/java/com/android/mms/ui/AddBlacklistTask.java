/*
 * Adds the first recipient number of each selected conversation to the blacklist on a background
 * thread. onPreExecute copies the context and the selected thread ids from the owning listener and
 * stores the result of b.show in the shared static ConversationListFragment2.deleteDialog.
 * doInBackground gathers the normalized numbers that are not yet blacklisted and adds them in one
 * batch call. onPostExecute clears the fragment's refreshTask, dismisses and nulls that shared
 * dialog, and ends the list's edit mode.
 */
package com.android.mms.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;


import com.android.mms.data.Conversation;
import com.miui.antispam.firewall.BlacklistHelper;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.Set;

import miui.provider.CallFilter;

// AddBlacklistTask 异步任务加黑名单
class AddBlacklistTask extends AsyncTask<Void, Void, Void>{
	final BlacklistConfirmListener owner;
	
	AddBlacklistTask(BlacklistConfirmListener owner){
		this.owner = owner;
	}
	private Context mContext;
	
	/**
	 * Holds the owner's set itself, not a copy, and is iterated on the background thread.
	 */
	private Set<Long> selectedIds;
	@Override
	protected void onPreExecute() {
		mContext = owner.context;
		
		selectedIds = owner.numbers;
		ConversationListFragment2.deleteDialog = ixtavex.android.app.b.show(mContext, null, mContext.getString(R.string.add_blacklist), true, false);
	}
	
	@Override
	protected void onPostExecute(Void v) {
		owner.fragment.refreshTask = null;
		if (ConversationListFragment2.deleteDialog != null) {
			ConversationListFragment2.deleteDialog.dismiss();
		}
		ConversationListFragment2.deleteDialog = null;
		owner.fragment.listView.exitEditMode();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		String num;
		ArrayList<String> list = new ArrayList<String>();
		Conversation comp;
		for (Long threadId : selectedIds) {
			comp = Conversation.get(owner.context, threadId);	//根据context获得本地会话详细信息
			// Only the first recipient is used, so for a group thread the other members are not
			// blacklisted.
			num = comp.getRecipients().get(0).getNumber();	//获取会话第一个参与者的号码
			if (TextUtils.isEmpty(num)) {
				Log.d("ConversationFragment", "number is null");
				continue;
			}
			String newNum = PhoneNumberUtils.normalizeNumber(num);		//标准化电话号码格式
			// Numbers already blacklisted are logged and skipped. Two selected threads with the
			// same new number both add it to the list, because duplicates are not filtered here.
			if (!CallFilter.isInBlacklist2(mContext, newNum)) {
				list.add(newNum);
			} else {
				Log.d("ConversationFragment", "number " + newNum + " has been in black list");
			}
		}
		// The batch call is skipped when nothing new was found. toArray with a zero-length array
		// returns a new String[] of the list's size.
		if (!list.isEmpty()) {
			String[] dummyArray = new String[0];
			BlacklistHelper.addBlacklistNumbers(mContext, (String[]) list.toArray(dummyArray));
		}
		return null;
	}
}
