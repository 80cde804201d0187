/*
 * Chooses how to resend a failed message. When the push service is activated and the recipient's
 * cached entry has the capability for this message type, its mid marks push delivery as possible.
 * When all SIMs are present, a picker dialog lists a regular entry per slot, plus a push entry for
 * each slot whose push session is connected. Otherwise the message is either resent at once
 * through the handler or a dialog offers the resend routes.
 */
package com.android.mms.ui;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ixtavex.android.app.AlertDialogBuilder;

import com.android.mms.data.Contact;
import com.miui.selterix.R;
import com.xiaomi.mms.cache.ContactLookup;
import com.xiaomi.mms.cache.MxIdCacheItem;
import com.xiaomi.mms.transaction.MxActivateService;
import com.xiaomi.mms.transaction.PushSession;

import miui.msim.telephony2.SimManager;
import miui.msim.telephony2.SimManagerFactory;

// ResendDialogListener 点击重发按钮触发的监听器
class ResendDialogListener implements View.OnClickListener {
	final MessageListItem listItem;
    final MessageItem messageItem;

    ResendDialogListener(MessageListItem listItem, MessageItem messageItem) {
		this.listItem = listItem;
		this.messageItem = messageItem;
	}

	public void onClick(View v) {
		if (listItem.mHandler != null) {
			boolean activated = MxActivateService.isActivated(listItem.mContext);
			boolean isSms = messageItem.isSms();
			String mid = null;
			if (activated) {
				Contact contact = Contact.getByAddress(messageItem.getAddress());
				MxIdCacheItem cacheItem = ContactLookup.lookup(listItem.mContext, contact.getLookupNumber());
				// SMS needs the first capability and MMS the second. mid stays null when the
				// lookup finds nothing.
				if (cacheItem != null
						&& (isSms ? cacheItem.hasFirstCapability()
								: cacheItem.hasSecondCapability())) {
					mid = cacheItem.getMid();
				}
			}

			SimManager simInfo = SimManagerFactory.getInstance(listItem.mContext);
			if (simInfo.hasAllSims()) {
				LayoutInflater inflater = (LayoutInflater) listItem.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout view = (LinearLayout) inflater.inflate(R.layout.sim_picker_dialog, null);
				// Entries are added in slot order, 0 then 1, each regular entry before its push
				// entry. The shown dialog is kept in mBusyDialog so that a SimChangeClickListener
				// click can dismiss it.
				listItem.addSimPickerItem(0, messageItem.getMsgId(), messageItem.isSms(), false, view);
				if (mid != null && PushSession.getInstance(listItem.mContext).isConnected(0)) {
					listItem.addSimPickerItem(0, messageItem.getMsgId(), messageItem.isSms(), true, view);
				}
				listItem.addSimPickerItem(1, messageItem.getMsgId(), messageItem.isSms(), false, view);
				if (mid != null && PushSession.getInstance(listItem.mContext).isConnected(1)) {
					listItem.addSimPickerItem(1, messageItem.getMsgId(), messageItem.isSms(), true, view);
				}
				listItem.mBusyDialog = new AlertDialogBuilder(v.getContext()).setTitle(R.string.resent_message)
						.setView(view).show();
			} else {
				int phoneId = simInfo.getDefaultSubId();
				// Resends directly when there is no default subscription (-1), no mid, or no push
				// connection for that id. The handler gets code 4 for SMS or 3 for MMS, with the
				// message id as a Long.
				if (phoneId == -1 || mid == null || !PushSession.getInstance(listItem.mContext).isConnected(phoneId)) {
					Message msg = Message.obtain(listItem.mHandler, isSms ? 4 : 3);
					msg.obj = new Long(messageItem.getMsgId());
					msg.sendToTarget();
				} else {
					// The list of routes comes from the array for this message type, and
					// MessageOptionsListener handles the choice.
					new AlertDialogBuilder(v.getContext()).setTitle(R.string.resent_message)
							.setItems(isSms ? R.array.resent_via_entries_sms : R.array.resent_via_entries_mms,
									new MessageOptionsListener(this, isSms))
							.show();
				}
			}
		}
	}
}
