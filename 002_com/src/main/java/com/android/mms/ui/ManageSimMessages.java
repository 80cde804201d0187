package com.android.mms.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.mms.util.EditableListView;
import com.miui.selterix.R;

import ixtavex.android.app.ActionBarBaseActivity;

/**
 * The messages kept on a SIM card (the SIM-full notification opens it), read through the app's SMS
 * provider (icc, icc2 for the second slot) in the message list's columns; _id is the message's index
 * on the card. A message can be copied to the phone,
 * forwarded or deleted from the card (context menu or edit mode). The list
 * follows the store, and the screen closes when the card goes away.
 */
public class ManageSimMessages extends ActionBarBaseActivity implements View.OnCreateContextMenuListener {
    private static final Uri ICC_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/icc");
    private static final Uri ICC2_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/icc2");

    Cursor mCursor;
    MessageListAdapter listAdapter;
    MessageListView messageListView;
    /** The same list as messageListView, in its edit-mode role. */
    EditableListView selectableList;
    ContentResolver mContentResolver;
    int simSlot;
    private TextView emptyView;
    private SimMessagesQueryHandler queryHandler;
    private SimMessagesObserver observer;
    private final SimStateFinishListener simStateListener = new SimStateFinishListener(this);
    private final BroadcastReceiver simStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            simStateListener.onResult(intent.getStringExtra("ss"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_list);
        mContentResolver = getContentResolver();
        simSlot = getIntent().getIntExtra("slotId", 0);
        messageListView = (MessageListView) findViewById(R.id.messages);
        selectableList = messageListView;
        emptyView = (TextView) findViewById(R.id.empty_message);
        selectableList.setEditModeListener(new ManageSimMessagesActionCallback(this));
        queryHandler = new SimMessagesQueryHandler(this, mContentResolver, this);
        observer = new SimMessagesObserver(this, new Handler());
        // The phone's SIM store tells its changes under content://sms.
        mContentResolver.registerContentObserver(Uri.parse("content://sms"), true, observer);
        registerReceiver(simStateReceiver, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
        updateState(1);
        refreshMessageList();
    }

    @Override
    protected void onDestroy() {
        mContentResolver.unregisterContentObserver(observer);
        unregisterReceiver(simStateReceiver);
        super.onDestroy();
    }

    private Uri iccUri() {
        return simSlot == 1 ? ICC2_URI : ICC_URI;
    }

    void refreshMessageList() {
        queryHandler.cancelOperation(0);
        queryHandler.startQuery(0, null, iccUri(), MessageListAdapter.PROJECTION, null, null, null);
    }

    /** 0: the card holds messages, shown in the list; 1: none (or none readable), the empty text. */
    void updateState(int state) {
        messageListView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }

    void setTextSize(float size) {
        if (listAdapter != null) {
            listAdapter.setTextSize(size);
        }
    }

    /** Files the message at the cursor's row as a phone message (received ones keep their date). */
    void copyToPhone(Cursor c) {
        boolean received = c.getInt(c.getColumnIndexOrThrow("type")) == 1;
        new RestoreToPhoneTask(this, received, c.getString(c.getColumnIndexOrThrow("address")),
                c.getString(c.getColumnIndexOrThrow("body")), c.getLong(c.getColumnIndexOrThrow("date"))).execute();
    }

    void forwardMessage(Cursor c) {
        Intent intent = new Intent(this, NewMessageActivity.class);
        intent.putExtra("forwarded_message", true);
        intent.putExtra("sms_body", c.getString(c.getColumnIndexOrThrow("body")));
        startActivity(intent);
    }

    void deleteFromSim(Cursor c) {
        String index = c.getString(c.getColumnIndexOrThrow("_id"));
        mContentResolver.delete(iccUri().buildUpon().appendPath(index).build(), null, null);
        refreshMessageList();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(R.menu.manage_sim_messages, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info == null || listAdapter == null) {
            return false;
        }
        Cursor c = (Cursor) listAdapter.getItem(info.position);
        int id = item.getItemId();
        if (id == R.id.copy_to_phone) {
            copyToPhone(c);
        } else if (id == R.id.forward) {
            forwardMessage(c);
        } else if (id == R.id.delete) {
            deleteFromSim(c);
        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }
}
