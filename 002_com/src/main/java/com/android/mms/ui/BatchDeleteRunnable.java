/*
 * Shows a progress dialog and starts an asynchronous delete through the listener's query handler.
 * When no message ids are set, everything is deleted; otherwise only the listed ids are.
 */
package com.android.mms.ui;

import ixtavex.android.app.ProgressDialogCompat;

import com.android.mms.data.Conversation;
import com.miui.selterix.R;

class BatchDeleteRunnable implements Runnable
{
	final DeleteMessagesListener owner;

	BatchDeleteRunnable( DeleteMessagesListener listener )
	{
		this.owner = listener;

	}


		@Override
		public void run()
		{
			// The dialog is stored in a static field of ConversationListFragment2 rather than in
			// this object.
			ConversationListFragment2.progressDialog = ProgressDialogCompat.show(owner.mContext, null,
					owner.mContext.getString(R.string.batch_deleting_progress_message),
					true,
					false);
			// A null id list selects delete-all; the includeLocked flag is passed through in both
			// branches.
			if( owner.messageIds == null ) {
				Conversation.startDeleteAll( owner.queryHandler, 1801, owner.includeLocked );
			} else {
				Conversation.startDelete(owner.queryHandler, 1801, owner.includeLocked, owner.messageIds);
			}
		}
	}
