/*
 * Runs a screen that finds duplicate contacts, shows them as checkable groups and merges the
 * checked ones through a background service. The static listState goes from 0 at creation, to 1
 * once loadDuplicates runs the loader, to 2 when updateDuplicateList gets an empty list. That
 * value decides which menu items show, what the merge item does and whether leaving needs
 * confirmation. The activity stays bound to the service for its whole lifetime and receives state,
 * progress and completion callbacks, moving state and completion work onto the UI thread through
 * runnables. Once work has started, an ongoing notification is posted on pause and cancelled on
 * resume.
 */
package com.android.contacts.preference;

import android.app.LoaderManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.contacts.ContactPhotoManager;
import com.android.contacts.list.ContactListItemView;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.Iterator;

import ixtavex.android.app.ActionBarBaseActivity;
import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.ProgressDialogCompat;
import miui.contacts.CheckableGroup;
import miui.contacts.ContactGroup;
import miui.contacts.ProgressListener;

public class RemoveDuplicateActivity extends ActionBarBaseActivity implements ProgressListener {
    /**
     * Static, so the value outlives a single instance; onCreate resets it to 0 each time.
     */
    private static int listState = 0;
    private final LoaderManager.LoaderCallbacks<MergeContactsResult> loaderCallbacks = new RemoveDuplicateLoaderCallbacks(this);
    Context mContext;
    BaseAdapter adapter;
    RemoveDuplicateService mergeService;
    LayoutInflater mInflater;
    ListView mList;
    /**
     * Holds the result of the last duplicate load; startMergeService removes the checked groups
     * from its list.
     */
    MergeContactsResult loaderData;
    /**
     * Set when the delete service starts and cleared when the user leaves in state 2; onPause uses
     * it to choose between posting and cancelling.
     */
    Notification notification;
    private NotificationManager notificationManager;
    private ProgressDialogCompat progressDialog;
    private ServiceConnection serviceConnection = new RemoveDuplicateServiceConnection(this);
    private View contentView;
    private TextView infoView;
    private View mEmptyView;
    private View messageView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.remove_duplicate_contact_layout);
        this.mInflater = getLayoutInflater();
        this.mContext = this;
        this.notificationManager = (NotificationManager) getSystemService("notification");
        this.contentView = findViewById(R.id.content);
        this.messageView = findViewById(R.id.msg);
        this.mList = (ListView) findViewById(R.id.list_view);
        this.infoView = (TextView) findViewById(R.id.info);
        this.mEmptyView = findViewById(android.R.id.empty);
        this.mList.setEmptyView(this.mEmptyView);
        if (this.mEmptyView != null) {
            // The empty view stays hidden at first so it does not appear before any load has
            // finished.
            this.mEmptyView.setVisibility(View.INVISIBLE);
        }
        // Only the message area is visible until the merge item is pressed.
        this.contentView.setVisibility(View.GONE);
        this.messageView.setVisibility(View.VISIBLE);
        bindService(new Intent(this, RemoveDuplicateService.class), this.serviceConnection, 1);
        listState = 0;
        // Prepares the options menu, so that the bar shows the merge item.
        invalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.notification != null) {
            // Uses the same id 0 as onResume, so a pause posts the progress notification and the
            // next resume removes it again.
            this.notificationManager.notify(0, this.notification);
        } else {
            this.notificationManager.cancel(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.notificationManager.cancel(0);
    }

    @Override
    public void onBackPressed() {
        handleBackOrQuit();
    }

    private void startDeleteService() {
        Intent intent = new Intent(this, RemoveDuplicateService.class);
        intent.setAction("delete");
        startService(intent);
        // The notification is only built here; it is posted later, when the activity pauses.
        this.notification = buildNotification(this.mContext);
    }

    /**
     * Built once. Progress is set to 0 only on creation, while the maximum is updated on every
     * call.
     */
    final void showMergeProgress(int max) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialogCompat(this.mContext);
            this.progressDialog.setMessage(getString(R.string.delete_duplicate_message));
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setProgress(0);
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.setMax(max);
        this.progressDialog.show();
    }

    /**
     * Primary values go to the data line and secondary values to the snippet line, each joined
     * with commas, so the values a and b become "a, b". A null or empty set hides that line. With
     * showCount, the count label is appended to the name.
     */
    void bindContactItem(ContactListItemView view, ContactGroup item, boolean showCount) {
        if (item.getPrimaryValues() == null || item.getPrimaryValues().size() <= 0) {
            view.getDataView().setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator it = item.getPrimaryValues().iterator();
            while (it.hasNext()) {
                String value = (String) it.next();
                if (sb.length() != 0) {
                    sb.append(", ");
                }
                sb.append(value);
            }
            view.getDataView().setText(sb.toString());
            view.getDataView().setVisibility(View.VISIBLE);
        }
        if (item.getSecondaryValues() == null || item.getSecondaryValues().size() <= 0) {
            view.getSnippetView().setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator it = item.getSecondaryValues().iterator();
            while (it.hasNext()) {
                String value = (String) it.next();
                if (sb.length() != 0) {
                    sb.append(", ");
                }
                sb.append(value);
            }
            view.getSnippetView().setText(sb.toString());
            view.getSnippetView().setVisibility(View.VISIBLE);
        }
        if (showCount) {
            view.getNameTextView().setText(item.getName() + getString(R.string.label_duplicate_count, Integer.valueOf(item.getCount())));
        } else {
            view.getNameTextView().setText(item.getName());
        }
        loadContactPhoto(view, item.getContactId(), item.getName());
    }

    private void loadContactPhoto(ContactListItemView view, long contactId, String displayName) {
        // A negative id shows the unknown picture, 0 shows the default list picture, and only a
        // positive id loads a thumbnail through the photo manager.
        if (contactId < 0) {
            view.getPhotoView().setImageResource(R.drawable.ic_contact_unknown_picture);
        } else if (contactId == 0) {
            view.getPhotoView().setImageResource(R.drawable.ic_contact_list_picture);
        } else {
            ContactPhotoManager.getInstance(this.mContext).loadThumbnail(view.getPhotoView(), contactId, false, displayName);
        }
    }

    /**
     * Counts all groups and the checked ones; for example, 4 groups with 3 checked fills the
     * message with 4 and 3. An empty list hides the message, clears the adapter, shows the empty
     * view and moves to state 2, then refreshes the menu so only Done shows.
     */
    final void updateDuplicateList(ArrayList<CheckableGroup> list) {
        int count = list.size();
        int checkedCount = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CheckableGroup item = (CheckableGroup) it.next();
            if (item.isChecked()) {
                checkedCount++;
            }
        }
        if (count == 0) {
            this.infoView.setVisibility(View.GONE);
            this.mList.setAdapter(null);
        } else {
            this.infoView.setText(getString(R.string.merge_contact_message, Integer.valueOf(count), Integer.valueOf(checkedCount)));
            this.infoView.setVisibility(View.VISIBLE);
        }
        if (count == 0) {
            this.infoView.setVisibility(View.GONE);
            if (this.mEmptyView != null) {
                this.mEmptyView.setVisibility(View.VISIBLE);
            }
            listState = 2;
            invalidateOptionsMenu();
        }
    }

    private void startMergeService() {
        // Does nothing before a load has delivered data.
        if (this.loaderData != null) {
            ArrayList<String> contactsIds = new ArrayList();
            ArrayList<CheckableGroup> removeList = new ArrayList();
            Iterator it = this.loaderData.groups.iterator();
            while (it.hasNext()) {
                CheckableGroup gp = (CheckableGroup) it.next();
                if (gp.isChecked()) {
                    ArrayList<ContactGroup> contacts = gp.getItems();
                    StringBuilder contactId = new StringBuilder();
                    for (int i = 0; i < contacts.size(); i++) {
                        ContactGroup cc = (ContactGroup) contacts.get(i);
                        if (contactId.length() != 0) {
                            contactId.append(";");
                        }
                        // Each checked group becomes one string of its raw contact ids joined by
                        // semicolons, so raw ids 5 and 9 give "5;9" and the service receives one
                        // entry per group.
                        contactId.append(cc.getRawContactId());
                    }
                    contactsIds.add(contactId.toString());
                    removeList.add(gp);
                }
            }
            // When nothing is checked, there is no service call and no dialog. Otherwise the
            // checked groups leave the loaded list before the merge starts, and the progress
            // maximum is the number of groups sent.
            if (removeList.size() != 0) {
                this.loaderData.groups.removeAll(removeList);
                showMergeProgress(contactsIds.size());
                Intent intent = new Intent(this.mContext, RemoveDuplicateService.class);
                intent.setAction("merge");
                intent.putExtra("ids", contactsIds);
                startService(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(this.serviceConnection);
    }

    @Override
    public void onStateChanged(int state) {
        runOnUiThread(new RemoveDuplicateStatusRunnable(this, state));
    }

    @Override
    public void onProgress(int progress) {
        if (this.progressDialog != null) {
            this.progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onCompleted(boolean success) {
        // The dialog is dismissed on the calling thread; the refresh then runs on the UI thread
        // with the success flag.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        runOnUiThread(new RefreshRunnable(this, success));
    }

    final void loadDuplicates() {
        listState = 1;
        this.mList.setAdapter(null);
        getActionBar().setSubtitle(null);
        // initLoader reuses a loader already registered under id 1 instead of starting a new one.
        getLoaderManager().initLoader(1, null, loaderCallbacks);
    }

    static Notification buildNotification(Context context) {
        // The notification is ongoing and not auto-cancelled, so it stays until onResume or
        // onPause cancels it; tapping it reopens this activity.
        return new Notification.Builder(context).setAutoCancel(false).setOngoing(true).setSmallIcon(R.drawable.notify_merge_contact).setContentTitle(context.getString(R.string.preference_remove_duplicate)).setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, RemoveDuplicateActivity.class), 0)).getNotification();
    }

    private void handleBackOrQuit() {
        // In state 2 the notification is cleared first, so the following onPause cancels it
        // instead of posting it. In any other state, leaving needs confirmation in a dialog that
        // the back key cannot cancel.
        if (listState == 2) {
            this.notification = null;
            finish();
            return;
        }
        new AlertDialogBuilder(this.mContext).setTitle(R.string.quit_dialog_confirm_title).setCancelable(false).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new ExitDialogClickListener(this)).create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.merge_options, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Merge shows in states 0 and 1, Back only in state 1 and Done only in state 2.
        menu.findItem(R.id.menu_merge).setVisible(listState != 2);
        menu.findItem(R.id.menu_back).setVisible(listState == 1);
        menu.findItem(R.id.menu_done).setVisible(listState == 2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBackOrQuit();
                return true;
            case R.id.menu_back:
            case R.id.menu_done:
                handleBackOrQuit();
                return true;
            case R.id.menu_merge:
                this.contentView.setVisibility(View.VISIBLE);
                this.messageView.setVisibility(View.GONE);
                // State 0 starts the delete service, state 1 merges the checked groups and state 2
                // does nothing; in every case the list area replaces the message.
                if (listState == 0) {
                    startDeleteService();
                    return true;
                } else if (listState != 1) {
                    return true;
                } else {
                    startMergeService();
                    return true;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
