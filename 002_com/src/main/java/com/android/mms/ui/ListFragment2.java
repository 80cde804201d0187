package com.android.mms.ui;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import com.miui.selterix.R;

import java.util.ArrayList;

/**
 * The selection mode of a conversation's message list (a long press starts it): the title counts
 * the checked messages, whose rows show their boxes; they can be deleted (the batch-delete dialog,
 * whose button is a SelectionHandler), copied as text, forwarded, bookmarked (locked) or not, or
 * have their media saved.
 */
class ListFragment2 implements AbsListView.MultiChoiceModeListener {
    final ConversationBase activity;

    ListFragment2(ConversationBase activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(Menu.NONE, R.id.action_delete_message, Menu.NONE, R.string.delete);
        menu.add(Menu.NONE, R.id.action_copy_message_text, Menu.NONE, R.string.copy_message_text);
        menu.add(Menu.NONE, R.id.action_forward_message, Menu.NONE, R.string.menu_forward);
        menu.add(Menu.NONE, R.id.action_copy_to_sdcard, Menu.NONE, R.string.copy_to_sdcard);
        menu.add(Menu.NONE, R.id.action_lock_message, Menu.NONE, R.string.bookmark);
        menu.add(Menu.NONE, R.id.action_unlock_message, Menu.NONE, R.string.delete_bookmark);
        // In the overflow (⋮), as the SIM messages' edit mode has them, so the bar's title shows whole.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        int count = activity.messageListView.getCheckedItemCount();
        mode.setTitle(activity.getResources().getQuantityString(R.plurals.v5_edit_mode_title, count, count));
        // The rows are bound again, to show their check boxes and states.
        activity.messageListView.post(new ListRefreshRunnable(this));
    }

    /** The checked messages, in list order. */
    final ArrayList<MessageItem> getCheckedItems() {
        ArrayList<MessageItem> items = new ArrayList<MessageItem>();
        SparseBooleanArray checked = activity.messageListView.getCheckedItemPositions();
        int headers = activity.messageListView.getHeaderViewsCount();
        for (int i = 0; checked != null && i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                MessageItem item = activity.messageListAdapter.getMessageItem(checked.keyAt(i) - headers);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == android.R.id.button2) {
            // The bar's "Select all" (EditActionMode's right button) checks every message.
            int headers = activity.messageListView.getHeaderViewsCount();
            for (int i = 0; i < activity.messageListAdapter.getCount(); i++) {
                activity.messageListView.setItemChecked(headers + i, true);
            }
            return true;
        }
        ArrayList<MessageItem> items = getCheckedItems();
        if (items.isEmpty()) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_delete_message: {
                boolean locked = false;
                for (MessageItem messageItem : items) {
                    locked |= messageItem.isLocked();
                }
                activity.showBatchDeleteDialog(new SelectionHandler(activity, items, mode), items.size(), locked);
                return true;
            }
            case R.id.action_copy_message_text:
                MessageUtils.copyMessages(activity, items);
                mode.finish();
                return true;
            case R.id.action_forward_message:
                MessageUtils.forwardMessages(activity, items, false);
                mode.finish();
                return true;
            case R.id.action_copy_to_sdcard:
                copyToSdcard(items);
                mode.finish();
                return true;
            case R.id.action_lock_message:
            case R.id.action_unlock_message:
                activity.lockMessages(items, item.getItemId() == R.id.action_lock_message);
                mode.finish();
                return true;
            default:
                return false;
        }
    }

    /** Saves the pictures, videos and sounds of the checked multimedia messages, and says where or that it failed. */
    private void copyToSdcard(ArrayList<MessageItem> items) {
        StringBuilder names = new StringBuilder();
        for (MessageItem item : items) {
            if (item.isMms() && activity.hasCopyableMedia(item.getMsgId())) {
                String copied = activity.getMediaContentText(item.getMsgId());
                if (copied == null) {
                    Toast.makeText(activity, R.string.copy_to_sdcard_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                names.append(copied);
            }
        }
        if (names.length() == 0) {
            Toast.makeText(activity, R.string.copy_to_sdcard_fail, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.copy_to_sdcard_success, names), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.messageListView.post(new ListRefreshRunnable(this));
    }
}
