package com.android.contacts.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.android.contacts.ContactLoader;
import com.android.contacts.detail.CallLogFragment;
import com.android.contacts.detail.ContactDetailFragment2;
import com.miui.selterix.R;

/**
 * A contact's screen, opened by ACTION_VIEW on the contact's URI: its details
 * (ContactDetailFragment2) above the calls with its numbers (CallLogFragment). The contact is
 * loaded by a ContactLoader and loaded again when it changes.
 */
public class ContactDetailActivity extends normerio.miui.v5.app.MiuiActivity
        implements LoaderManager.LoaderCallbacks<ContactLoader.Result> {
    private static final int LOADER_DETAILS = 1;
    /** The request code ContactDataItem's ringtone row picks a ringtone with. */
    private static final int REQUEST_PICK_RINGTONE = 100;
    /** The number the screen was opened for, shown first among the contact's numbers. */
    private static final String EXTRA_NUMBER = "number";

    Context mContext;
    final Handler mHandler = new Handler();
    ContactLoader.Result contactData;
    Uri contactUri;
    /** A ringtone picked before the contact is (re)loaded; saved once it is. */
    Uri pendingRingtoneUri;
    /** Set by ContactChangeObserver; a paused screen reloads on resume. */
    boolean contactChanged;

    private Uri mLookupUri;
    private final ContactDetailCallbacks mCallbacks = new ContactDetailCallbacks(this);
    private ContactChangeObserver mObserver;
    private ContactDetailFragment2 mDetailFragment;
    private CallLogFragment mCallLogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mLookupUri = getIntent().getData();
        if (mLookupUri == null) {
            finish();
            return;
        }
        setMiuiContentView(R.layout.contact_detail_activity);
        mDetailFragment = (ContactDetailFragment2) getFragmentManager().findFragmentById(R.id.contact_detail_fragment);
        mCallLogFragment = (CallLogFragment) getFragmentManager().findFragmentById(R.id.contact_detail_calllog_fragment);
        if (mDetailFragment == null) {
            mDetailFragment = new ContactDetailFragment2();
            mCallLogFragment = new CallLogFragment();
            // The calls come first: a context menu's choice goes to the fragments in this order,
            // and the details throw at a choice that is not theirs (a call's Delete).
            getFragmentManager().beginTransaction()
                    .add(R.id.contact_detail_calllog_fragment, mCallLogFragment)
                    .add(R.id.contact_detail_fragment, mDetailFragment)
                    .commit();
        }
        mDetailFragment.setListener(new ContactDetailActionHandler(this));
        mObserver = new ContactChangeObserver(this, mHandler);
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
        getLoaderManager().initLoader(LOADER_DETAILS, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contactChanged) {
            reloadContact();
        }
    }

    @Override
    protected void onDestroy() {
        if (mObserver != null) {
            getContentResolver().unregisterContentObserver(mObserver);
        }
        super.onDestroy();
    }

    /** Loads the contact again, with its calls. */
    void reloadContact() {
        contactChanged = false;
        getLoaderManager().restartLoader(LOADER_DETAILS, null, this);
    }

    public void reloadContactDetail() {
        reloadContact();
    }

    /** The calls come with the contact, so they are refreshed by loading it again. */
    public void refreshCallLogs() {
        reloadContact();
    }

    void setTitleAndSubtitle(CharSequence title, String subtitle) {
        setTitle(title);
        if (getActionBar() != null) {
            getActionBar().setSubtitle(subtitle);
        }
    }

    /** Hands the loaded contact to both fragments. */
    void updateContactViews() {
        if (contactData == null) {
            return;
        }
        mDetailFragment.setContact(contactUri, contactData, getIntent().getStringExtra(EXTRA_NUMBER));
        mCallLogFragment.setContactResult(contactData);
    }

    @Override
    public Loader<ContactLoader.Result> onCreateLoader(int id, Bundle args) {
        return new ContactLoader(this, mLookupUri, true);
    }

    @Override
    public void onLoadFinished(Loader<ContactLoader.Result> loader, ContactLoader.Result result) {
        if (result == null || result.isNotFound() || result.isError()) {
            mCallbacks.onCloseRequested();
            return;
        }
        mCallbacks.onDetailsLoaded(result);
    }

    @Override
    public void onLoaderReset(Loader<ContactLoader.Result> loader) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_RINGTONE && resultCode == RESULT_OK && data != null) {
            pendingRingtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            reloadContact();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.menu_edit, 0, R.string.menu_edit);
        menu.add(0, R.id.menu_delete, 0, R.string.delete);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean editable = contactData != null && !contactData.isDirectoryEntry();
        menu.findItem(R.id.menu_edit).setVisible(editable);
        menu.findItem(R.id.menu_delete).setVisible(editable && !contactData.isUserProfile());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit) {
            mCallbacks.onEditRequested(contactData.getLookupUri());
            return true;
        } else if (item.getItemId() == R.id.menu_delete) {
            mCallbacks.onDeleteRequested(contactUri);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The shown pages that take key presses get them first. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (Fragment fragment : new Fragment[] {mDetailFragment, mCallLogFragment}) {
            if (fragment instanceof ContactDetailActivity$FragmentKeyListener
                    && ((ContactDetailActivity$FragmentKeyListener) fragment).handleKeyDown(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
