/*
 * Shows a contact's details in a dialog as a checkable list and returns the chosen values to the
 * caller. onCreate starts a loader for the contact URI from the launching intent and shows the
 * dialog right away. When the load finishes, bindContact splits the data rows by MIME type into
 * per-kind lists, joins them into mSections and attaches a ContactCardAdapter that reads mSections
 * directly. Tapping a row toggles its check and keeps the OK button enabled only while at least
 * one row is checked. OK puts the checked values on the intent, grouped by MIME type, and sets
 * RESULT_OK; Cancel or back finishes without setting a result.
 */
package com.android.contacts.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Entity;
import android.content.Entity.NamedContentValues;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import ixtavex.android.app.AlertDialog;

import com.android.contacts.Collapser;
import com.android.contacts.ContactLoader;
import com.android.contacts.ContactLoader.Result;
import com.android.contacts.R;

import java.util.ArrayList;
import java.util.HashMap;

import normerio.miui.telephony.PhoneNumberUtils;

public class ContactCardActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final String TAG = "ContactCardActivity";

    /**
     * Id of the single loader, used both to start it in onCreate and to destroy it once the
     * contact is bound.
     */
    private static final int LOADER_DETAILS = 1;

    Context mContext;
    Uri mContactUri;
    private ListView mListView;
    Result mContactData;
    /**
     * Number of rows in mSections whose mChecked is true; the OK button is enabled only while this
     * is above zero.
     */
    int mCheckedNumbers;

    ArrayList<ContactEntryPreviewView> mOrganizationEntries;
    ArrayList<ContactEntryPreviewView> mNicknameEntries;
    ArrayList<ContactEntryPreviewView> mNameEntries;
    ArrayList<ContactEntryPreviewView> mPhoneEntries;
    ArrayList<ContactEntryPreviewView> mEmailEntries;
    ArrayList<ContactEntryPreviewView> mImEntries;
    ArrayList<ContactEntryPreviewView> mPostalEntries;
    ArrayList<ContactEntryPreviewView> mNoteEntries;
    ArrayList<ContactEntryPreviewView> mWebEntries;
    ArrayList<ContactEntryPreviewView> mEventEntries;

    /**
     * The rows shown in the list, in display order; the adapter reads this same list by position,
     * so it is final and is refilled in place instead of being replaced.
     */
    final ArrayList<ContactEntryPreviewView> mSections = new ArrayList<ContactEntryPreviewView>();
    private ContactCardAdapter mAdapter;
    Button mPositiveDialogButton;
    private Dialog mDialog;

    private int mAction;

    /**
     * The per-kind lists are created once and cleared at the start of each bind, so a repeated
     * load does not append to old entries.
     */
    public ContactCardActivity() {
        mOrganizationEntries = new ArrayList<ContactEntryPreviewView>();
        mNicknameEntries = new ArrayList<ContactEntryPreviewView>();
        mNameEntries = new ArrayList<ContactEntryPreviewView>();
        mPhoneEntries = new ArrayList<ContactEntryPreviewView>();
        mEmailEntries = new ArrayList<ContactEntryPreviewView>();
        mImEntries = new ArrayList<ContactEntryPreviewView>();
        mPostalEntries = new ArrayList<ContactEntryPreviewView>();
        mNoteEntries = new ArrayList<ContactEntryPreviewView>();
        mWebEntries = new ArrayList<ContactEntryPreviewView>();
        mEventEntries = new ArrayList<ContactEntryPreviewView>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        Intent intent = getIntent();
        mContactUri = intent.getData();
        LayoutInflater inflater = getLayoutInflater();
        // The list view is inflated before the dialog is built because setupDialog hands this same
        // view to the builder.
        mListView = (ListView) inflater.inflate(R.layout.preview_view, null);
        mCheckedNumbers = 0;

        // With no URI no loader starts, so the dialog stays up with an empty list until the user
        // dismisses it.
        if (null != mContactUri) {
            getLoaderManager().restartLoader(LOADER_DETAILS, null, mDetailLoaderListener);
        }

        // The dialog is shown at once, before the data arrives; its list stays empty until
        // bindContact sets the adapter.
        setupDialog();
    }

    private void setupDialog() {
        DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // returnResult sets RESULT_OK and the extras before the activity finishes.
                        onPositiveButtonClicked();
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.menu_preview);
        builder.setView(mListView);
        builder.setPositiveButton(android.R.string.ok, alertListener);
        builder.setNegativeButton(android.R.string.cancel, alertListener);
        // Back or touching outside closes the activity without calling setResult, so the caller
        // gets the Activity default of RESULT_CANCELED.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        Dialog dialog = builder.create();
        mDialog = dialog;
        dialog.show();
        // The OK button is fetched after show() so bindContact and onItemClick can enable or
        // disable it.
        mPositiveDialogButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the destroyed activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    final void onPositiveButtonClicked() {
        returnResult();
    }

   /**
    * Groups the mData of each checked row under its MIME type, in mSections order. For example,
    * two checked phones and a checked name give an extra keyed by Phone.CONTENT_ITEM_TYPE holding
    * both numbers and an extra keyed by StructuredName.CONTENT_ITEM_TYPE holding the name. Kinds
    * with no checked row get no extra at all.
    */
   private void returnResult() {
        HashMap<String,ArrayList<String>> contactEntry = new HashMap<String,ArrayList<String>>();
        for (ContactEntryPreviewView entry : mSections) {
            if (entry.mChecked) {
                if (contactEntry.containsKey(entry.mimetype)) {
                    contactEntry.get(entry.mimetype).add(entry.mData);
                } else {
                    ArrayList<String> valueList = new ArrayList<String>();
                    valueList.add(entry.mData);
                    contactEntry.put(entry.mimetype, valueList);
                }
            }
        }
        // The extras are added to the launching intent, which is then returned as the result data.
        Intent intent = getIntent();
        for (String mimeType : contactEntry.keySet()) {
            intent.putStringArrayListExtra(mimeType, contactEntry.get(mimeType));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
   public void onItemClick(AdapterView<?> parent, View view, int position,
           long id) {
        // The list has no header rows, so position indexes mSections directly. For example, with
        // one row checked, unchecking it drops the count to 0 and disables OK.
        boolean checked = mSections.get(position).mChecked;
        mSections.get(position).mChecked = !checked;
        mCheckedNumbers += (checked ? -1 : 1);
        mPositiveDialogButton.setEnabled(mCheckedNumbers > 0);
        // The adapter reads mChecked at draw time, so it is notified to redraw the toggled
        // checkbox.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds mSections from the loaded contact. Each data row's DATA1 becomes one entry tagged
     * with its MIME type. Rows with an empty DATA1, event rows and MIME types not listed below are
     * dropped. Phone and name entries start checked; all others start unchecked. If getEntities()
     * returns null nothing is bound and the loader is left running.
     */
    final void bindContact() {
        ArrayList<Entity> entities = mContactData.getEntities();
        if (entities != null) {
            String data;
            String mimetype;
            ContactEntryPreviewView previewView;
            mNameEntries.clear();
            mNicknameEntries.clear();
            mPhoneEntries.clear();
            mOrganizationEntries.clear();
            mEmailEntries.clear();
            mImEntries.clear();
            mEventEntries.clear();
            mPostalEntries.clear();
            mNoteEntries.clear();
            mWebEntries.clear();
            for (Entity entity : entities) {
                ArrayList<NamedContentValues> list = entity.getSubValues();
                for (NamedContentValues namedValue : list) {
                    ContentValues value = namedValue.values;
                    mimetype = value.getAsString(Data.MIMETYPE);
                    data = value.getAsString(Data.DATA1);
                    boolean hasData = !TextUtils.isEmpty(data);
                    previewView = new ContactEntryPreviewView();
                    previewView.mData = data;
                    previewView.mChecked = false;
                    previewView.mimetype = mimetype;
                    if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
                        if (hasData) {
                            previewView.mType = getString(R.string.type_phone);
                            previewView.mChecked = true;
                            mCheckedNumbers ++;
                            // Any non-empty result from parseTelocationString is kept on the entry
                            // as mExtra.
                            String telocationStr = PhoneNumberUtils.parseTelocationString(this, data);
                            if (!TextUtils.isEmpty(telocationStr)) {
                                previewView.mExtra = telocationStr;
                            }
                            mPhoneEntries.add(previewView);
                        }
                    } else if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
                        if (hasData) {
                            previewView.mType = getString(R.string.type_email);
                            mEmailEntries.add(previewView);
                        }
                    } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimetype)) {
                        if (hasData) {
                            previewView.mType = getString(R.string.type_postal);
                            mPostalEntries.add(previewView);
                        }
                    } else if (Im.CONTENT_ITEM_TYPE.equals(mimetype)) {
                        if (hasData) {
                            previewView.mType = getString(R.string.type_im);
                            mImEntries.add(previewView);
                        }
                    } else if (Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
                        if (hasData) {
                            previewView.mType = getString(R.string.type_organization);
                            mOrganizationEntries.add(previewView);
                        }
                    } else if (Nickname.CONTENT_ITEM_TYPE.equals(mimetype)) {
                        if (hasData) {
                            previewView.mType = getString(R.string.type_nickname);
                            mNicknameEntries.add(previewView);
                        }
                    } else if (Note.CONTENT_ITEM_TYPE.equals(mimetype)) {
                        if (hasData) {
                            previewView.mType = getString(R.string.type_note);
                            mNoteEntries.add(previewView);
                        }
                    } else if (Website.CONTENT_ITEM_TYPE.equals(mimetype)) {
                        if (hasData) {
                            previewView.mType = getString(R.string.type_website);
                            mWebEntries.add(previewView);
                        }
                    } else if (Event.CONTENT_ITEM_TYPE.equals(mimetype)) {
                        // events are not offered for selection
                    } else if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
                        if (hasData) {
                            previewView.mChecked = true;
                            mCheckedNumbers ++;
                            previewView.mType = getString(R.string.type_name);
                            mNameEntries.add(previewView);
                        }
                    }
                }
            }
            // Each kind is passed through Collapser.collapseList on its own before the lists are
            // joined, so entries of different kinds are never combined with each other.
            Collapser.collapseList(mNameEntries);
            Collapser.collapseList(mNicknameEntries);
            Collapser.collapseList(mPhoneEntries);
            Collapser.collapseList(mOrganizationEntries);
            Collapser.collapseList(mEmailEntries);
            Collapser.collapseList(mImEntries);
            Collapser.collapseList(mEventEntries);
            Collapser.collapseList(mPostalEntries);
            Collapser.collapseList(mNoteEntries);
            Collapser.collapseList(mWebEntries);
            // Sections appear in the order name, nickname, phone, organization, email, IM, event,
            // postal, note, website.
            mSections.clear();
            mSections.addAll(mNameEntries);
            mSections.addAll(mNicknameEntries);
            mSections.addAll(mPhoneEntries);
            mSections.addAll(mOrganizationEntries);
            mSections.addAll(mEmailEntries);
            mSections.addAll(mImEntries);
            mSections.addAll(mEventEntries);
            mSections.addAll(mPostalEntries);
            mSections.addAll(mNoteEntries);
            mSections.addAll(mWebEntries);
            // The count is rebuilt from the final mSections rather than kept from the loop above,
            // because that loop counted rows before collapsing and never reset the count first.
            mCheckedNumbers = 0;
            for (ContactEntryPreviewView entry : mSections) {
                if (entry.mChecked) {
                    mCheckedNumbers++;
                }
            }
            mPositiveDialogButton.setEnabled(mCheckedNumbers > 0);
            // A new adapter is created on every bind; it reads mSections live, so it needs no copy
            // of the data.
            mAdapter = new ContactCardAdapter(this, mContext);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
            // Destroying the loader after the first successful bind stops later reloads from
            // rebuilding the list and resetting the user's checks.
            getLoaderManager().destroyLoader(LOADER_DETAILS);
        }
    }

    private final LoaderManager.LoaderCallbacks<Result> mDetailLoaderListener =
        new LoaderManager.LoaderCallbacks<Result>() {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            return ContactLoader.createPreviewContactLoader(mContext, mContactUri);
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            // Bail if the activity is finishing
            final Activity activity = ContactCardActivity.this;
            // A result that arrives while the activity is finishing is ignored, since the dialog
            // is going away.
            if (activity.isFinishing()) {
                return;
            }

            // A load error or a missing contact closes the activity without setting a result.
            if (data.isError()) {
                Log.e(TAG, "Failed to load contact", data.getException());
                finish();
                return;
            }
            if (data.isNotFound()) {
                Log.i(TAG, "No contact found: " + ((ContactLoader)loader).getLookupUri());
                finish();
                return;
            }

            mContactData = data;
            bindContact();
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }
    };
}
