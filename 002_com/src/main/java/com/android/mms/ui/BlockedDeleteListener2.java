/*
 * Clears the block flag on the messages a dialog confirms: it sorts the selected items into SMS
 * and MMS id sets by type, queues one asynchronous update per non-empty set through the activity's
 * query handler, tells ProviderUtils when it is enabled, and then ends the action mode. Items
 * whose type is neither "mms" nor "sms" are skipped.
 */
package com.android.mms.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ActionMode;

import com.xiaomi.mms.providers.ProviderUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class BlockedDeleteListener2
    implements android.content.DialogInterface.OnClickListener
{
    final BlockedConversationActivity activity;
    private List<MessageItem> items;
    private ActionMode mActionMode;

    public BlockedDeleteListener2(BlockedConversationActivity blockedconversationactivity, List list, ActionMode actionmode)
    {
        activity = blockedconversationactivity;
        items = list;
        mActionMode = actionmode;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Sets drop duplicate ids, so a message listed twice appears once in the IN clause.
        HashSet hashset = new HashSet();
        HashSet hashset1 = new HashSet();
        String msgId;
        for(Iterator iterator = items.iterator(); iterator.hasNext(); )
        {
            MessageItem messageitem = (MessageItem)iterator.next();
            if(messageitem.getType().equals("mms"))
                hashset1.add(messageitem.getMsgId());
            else
            if(messageitem.getType().equals("sms"))
                hashset.add(messageitem.getMsgId());
        }

        ContentValues contentvalues = new ContentValues();
        // Setting block_type to 0 is the same change for both tables, so one ContentValues serves
        // both updates.
        contentvalues.put("block_type", Integer.valueOf(0));
        if(!hashset.isEmpty())
        {
            // For ids 3 and 7 this builds "_id IN (3,7)", in HashSet iteration order; the isEmpty
            // check above keeps an empty "_id IN ()" from being sent.
            msgId = (new StringBuilder()).append("_id IN (").append(TextUtils.join(",", hashset)).append(")").toString();
            activity.queryHandler.startUpdate(9703, null, BlockedConversationActivity.smsUri, contentvalues, msgId, null);
        }
        if(!hashset1.isEmpty())
        {
            msgId = (new StringBuilder()).append("_id IN (").append(TextUtils.join(",", hashset1)).append(")").toString();
            activity.queryHandler.startUpdate(9703, null, BlockedConversationActivity.mmsUri, contentvalues, msgId, null);
        }
        if(ProviderUtils.isEnabled())
        {
            ProviderUtils.onMessagesUnblocked(items, activity);
        }
        // The action mode ends once the updates are queued, not when they complete.
        mActionMode.finish();
    }
}
