package com.android.mms.ui;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.miui.antispam.firewall.BlacklistHelper;
import com.xiaomi.mms.providers.ProviderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Restores all the blocked messages of the screen's number into its conversation (the bottom
 * button's confirmed choice, ExecuteTaskListener); in noBlockMode the number also leaves the
 * blacklist. The screen closes when done.
 */
class DeleteFolderTask extends AsyncTask<Void, Void, Void> {
    private final BlockedConversationActivity activity;
    private final List<MessageItem> items = new ArrayList<MessageItem>();

    DeleteFolderTask(ExecuteTaskListener owner) {
        activity = owner.owner.activity;
        for (int i = 0; i < activity.messageListAdapter.getCount(); i++) {
            items.add(activity.messageListAdapter.getMessageItem(i));
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContentValues values = new ContentValues(1);
        values.put("block_type", 0);
        activity.getContentResolver().update(BlockedConversationActivity.smsUri, values, "address=?",
                new String[] { ProviderUtils.normalizeNumber(activity.number) });
        if (ProviderUtils.isEnabled()) {
            ProviderUtils.onMessagesUnblocked(items, activity);
        }
        if (activity.noBlockMode) {
            BlacklistHelper.removeFromBlacklist(activity, activity.number);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.finish();
    }
}
