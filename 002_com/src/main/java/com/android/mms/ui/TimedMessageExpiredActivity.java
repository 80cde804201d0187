/*
 * Activity listing timed messages whose scheduled time has passed, where checked or unchecked rows
 * can be resent, plus two static helpers that work on such messages without the screen. Both
 * helpers append the current time to a provider Uri and close the cursor in finally;
 * sendExpiredMessages reads rows whose first column tells mms from sms and whose second holds the
 * id. The screen fills its list from the adapter's own query, allows several checked rows, and
 * gathers positions into separate mms and sms id lists handed to SendMessageService. A
 * CLOSE_SYSTEM_DIALOGS receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.mms.MmsApp;
import com.android.mms.transaction.SendMessageService;
import com.miui.selterix.R;

import java.util.ArrayList;

public class TimedMessageExpiredActivity extends Activity {
    ExpiredTimedMessageListAdapter adapter;
    MessageListView listView;
    TextView mTitleView;
    Button resendButton;
    private BroadcastReceiver closeReceiver = new CloseDialogReceiver(this);
    private final AdapterView.OnItemClickListener mOnItemClickListener = new ExpiredItemClickListener(this);
    private final View.OnClickListener resendListener = new ExpiredConfirmListener(this);
    private final View.OnClickListener closeListener = new ExpiredDismissListener(this);

    /**
     * Hands every expired message up to now to processExpiredMessages, skipping the call when the
     * query returns no rows; a null cursor does nothing.
     */
    public static void sendExpiredMessages(Context context) {
        Uri uri = Uri.withAppendedPath(ExpiredTimedMessageListAdapter.EXPIRED_MESSAGES_URI, Long.toString(MmsApp.getCurrentTime()));
        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(), uri, MessageListAdapter.PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                ArrayList<String> sms = new ArrayList<>();
                ArrayList<String> mms = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String mmsSms = cursor.getString(0);
                    long id = cursor.getLong(1);
                    // Any type value other than exactly mms, including null, is treated as sms.
                    if ("mms".equals(mmsSms)) {
                        mms.add(String.valueOf(id));
                    } else {
                        sms.add(String.valueOf(id));
                    }
                }
                if (mms.size() > 0 || sms.size() > 0) {
                    SendMessageService.processExpiredMessages(context, mms, sms);
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Only the row count matters, and the cursor is closed before the activity is started so it is
     * not left open.
     */
    public static void showIfExpiredMessagesExist(Context context) {
        Uri uri = Uri.withAppendedPath(ExpiredTimedMessageListAdapter.EXPIRED_CHECK_URI, Long.toString(MmsApp.getCurrentTime()));
        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(), uri, MessageListAdapter.PROJECTION, null, null, null);
        if (cursor != null) {
            boolean showExpired;
            try {
                showExpired = cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
            if (showExpired) {
                Intent intent = new Intent(context, TimedMessageExpiredActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the caller may pass a non-activity
                // context such as a service or the application.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.timed_message_expired_activity);
        this.adapter = new ExpiredTimedMessageListAdapter(this);
        this.mTitleView = (TextView) findViewById(R.id.timed_message_expired_title);
        this.listView = (MessageListView) findViewById(android.R.id.list);
        // Mode 2 is CHOICE_MODE_MULTIPLE, so any number of rows can be checked and read back with
        // isItemChecked.
        this.listView.setChoiceMode(2);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.mOnItemClickListener);
        this.adapter.startQuery();
        this.adapter.registerDataSetObserver(new ExpiredListObserver(this));
        this.findViewById(R.id.close).setOnClickListener(this.closeListener);
        this.resendButton = (Button) this.findViewById(R.id.resend);
        this.resendButton.setOnClickListener(this.resendListener);
        // Requests to close system dialogs, such as pressing home, reach closeReceiver for as long
        // as this activity exists.
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        this.registerReceiver(this.closeReceiver, filter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // Anchors the window to the bottom of the screen at full width (-1, MATCH_PARENT) and
        // content height (-2, WRAP_CONTENT).
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = -1;
        attributes.height = -2;
        this.getWindow().setAttributes(attributes);
    }

    @Override
    protected void onDestroy() {
        this.adapter.changeCursor(null);
        // The receiver must be unregistered here to match registerReceiver in onCreate; otherwise
        // the system reports a leaked receiver.
        this.unregisterReceiver(this.closeReceiver);
        super.onDestroy();
    }

    /**
     * Sends only checked rows, split by isMms. Positions whose item is null are skipped, sms ids
     * go out before mms ids, and an empty list makes no call.
     */
    final void resendSelected() {
        ArrayList<String> mmsIds = new ArrayList<>();
        ArrayList<String> smsIds = new ArrayList<>();

        for (int position = 0; position < this.adapter.getCount(); ++position) {
            if (this.listView.isItemChecked(position)) {
                MessageItem item = this.adapter.getMessageItem(position);
                if (item != null) {
                    if (item.isMms()) {
                        mmsIds.add(String.valueOf(item.getMsgId()));
                    } else {
                        smsIds.add(String.valueOf(item.getMsgId()));
                    }
                }
            }
        }
        if (smsIds.size() > 0) {
            SendMessageService.sendSmsMessages(this, smsIds);
        }
        if (mmsIds.size() > 0) {
            SendMessageService.sendMmsMessages(this, mmsIds);
        }
    }

    /**
     * With skipChecked true, only unchecked rows are passed to processExpiredMessages; with false,
     * every row is. For 3 rows with position 1 checked, true yields positions 0 and 2.
     */
    final void resendItems(boolean skipChecked) {
        ArrayList<String> mmsIds = new ArrayList<>();
        ArrayList<String> smsIds = new ArrayList<>();

        for (int position = 0; position < this.adapter.getCount(); ++position) {
            MessageItem item = this.adapter.getMessageItem(position);
            if (item != null && (!skipChecked || !this.listView.isItemChecked(position))) {
                if (item.isMms()) {
                    mmsIds.add(String.valueOf(item.getMsgId()));
                } else {
                    smsIds.add(String.valueOf(item.getMsgId()));
                }
            }
        }
        if (mmsIds.size() > 0 || smsIds.size() > 0) {
            SendMessageService.processExpiredMessages(this, mmsIds, smsIds);
        }
    }

}
