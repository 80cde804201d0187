/*
 * Shows a dialog that lets the user either open a contact or call one of its phone numbers.
 * showDialog stores the activity, contact URI, fragment manager and target fragment, then starts
 * loadPhoneNumbers. That task reads the contact's phone rows on a background thread into the
 * shared entries list and puts a whole-contact entry first. Afterwards it passes the list to
 * Collapser.collapseList and only then adds this fragment, so the dialog appears once loading is
 * done. The adapter draws entries, the single-choice listener records the picked position, and the
 * OK button hands that entry to ContactActionLauncher.
 */
package com.android.contacts.list;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ixtavex.android.app.AlertDialog;

import com.android.contacts.Collapser;
import com.android.contacts.ContactsUtils;
import com.android.contacts.R;

import normerio.miui.provider.ContactsContract;
import normerio.miui.telephony.PhoneNumberUtils;

import java.util.ArrayList;

public class ContactShortcutSelectedDialogFragment extends DialogFragment {
    /**
     * The order of these columns must match the INDEX constants: 0 is data_id, 1 is data1, 2 is
     * data2, 3 is display_name, 4 is photo_id and 5 is is_primary.
     */
    static final String[] COLUMNS = {"data_id", "data1", "data2", "display_name", "photo_id", "is_primary"};
    private static final int INDEX_ID = 0;
    private static final int INDEX_IS_PRIMARY = 5;
    private static final int INDEX_NAME = 3;
    private static final int INDEX_NORMALIZED_NUMBER = 2;
    private static final int INDEX_NUMBER = 1;
    private static final int INDEX_PHOTO_ID = 4;
    private Adapter mAdapter;
    Activity mActivity;
    String mDefaultCountryIso;
    ArrayList<ViewEntry> entries;
    FragmentManager mFragmentManager;
    UriIntentHandler mListener;
    Uri mContactUri;
    /**
     * Position in entries that OK acts on. It starts at 0, the same item passed as checked to
     * setSingleChoiceItems, so pressing OK without a tap uses the first entry.
     */
    int seletedItem;

    /**
     * One selectable row. mIsNumber is true for phone rows and false for the single whole-contact
     * row, which has no number.
     */
    class ViewEntry implements Collapser.Collapsible<ViewEntry> {
        public boolean mIsNumber;
        public boolean mIsPrimary;
        public String mName;
        public String mNumber;
        public long mPhotoId;
        public long mId;
        final ContactShortcutSelectedDialogFragment fragment;

        public ViewEntry(ContactShortcutSelectedDialogFragment dialogFragment, long id, String number, String name, long photoId, boolean isPrimary, boolean isNumber) {
            fragment = dialogFragment;
            mId = id;
            mNumber = number;
            mName = name;
            mPhotoId = photoId;
            mIsPrimary = isPrimary;
            mIsNumber = isNumber;
        }

        /**
         * If the entries match, this one absorbs the other and stays primary when either was. For
         * example, this false and the other true gives true. Returns whether the merge happened.
         */
        public boolean collapseWith(ViewEntry viewEntry) {
            boolean primary = false;
            if (shouldCollapseWith(viewEntry)) {
                if (viewEntry.mIsPrimary) {
                    primary = true;
                } else {
                    primary = mIsPrimary;
                }
                mIsPrimary = primary;
                return true;
            }
            return false;
        }

        public boolean shouldCollapseWith(ViewEntry viewEntry) {
            if (viewEntry == null) {
                return false;
            }
            // Compares only the two number strings, passing the same "mimetype" label on both
            // sides.
            return ContactsUtils.isSameData("mimetype", mNumber, "mimetype", viewEntry.mNumber);
        }
    }

    class Adapter extends BaseAdapter {
        final ContactShortcutSelectedDialogFragment fragment;


        Adapter(ContactShortcutSelectedDialogFragment dialogFragment) {
            super();
            fragment = dialogFragment;
        }

        public int getCount() {
            return fragment.entries.size();
        }

        public Object getItem(int i) {
            return fragment.entries.get(i);
        }

        /**
         * The id is just the list position, matching the index that seletedItem stores.
         */
        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Inflates only when the list gives no recycled view to reuse.
                view = fragment.mActivity.getLayoutInflater().inflate(R.layout.contact_shortcut_selected_list_item, null);
            }
            TextView radioButton = (TextView) view.findViewById(R.id.textView1);
            if (radioButton != null) {
                if (((ViewEntry) fragment.entries.get(i)).mIsNumber) {
                    // Phone rows show the label followed by the formatted number in parentheses;
                    // the whole-contact row shows only its label.
                    radioButton.setText(new StringBuilder(fragment.mActivity.getString(R.string.contact_shortcut_selected_number)).append("(").append(((ViewEntry) fragment.entries.get(i)).mNumber).append(")"));
                } else {
                    radioButton.setText(fragment.mActivity.getString(R.string.contact_shortcut_selected_contact));
                }
            }
            return view;
        }
    }
    public ContactShortcutSelectedDialogFragment() {
        entries = new ArrayList();
        mAdapter = new Adapter(this);
        seletedItem = 0;
    }

    /**
     * The context must be an Activity or a RuntimeException is thrown. mListener stays null when
     * the fragment does not implement UriIntentHandler. Nothing is shown here; the fragment is
     * added only after loadPhoneNumbers finishes.
     */
    public void showDialog(Context context, Fragment fragment, Uri uri) {
        if (context instanceof Activity) {
            mActivity = (Activity) context;
            mContactUri = uri;
            mFragmentManager = fragment.getFragmentManager();
            if (fragment instanceof UriIntentHandler) {
                mListener = (UriIntentHandler) fragment;
            }
            super.setTargetFragment(fragment, 0);
            loadPhoneNumbers();
            return;
        }
        throw new RuntimeException("ContactShortcutSelectedDialogFragment showDialog the Context must be Activity.");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Made again by the system after a turn, without the contact and its entries: it closes.
        if (mActivity == null) {
            // With showsDialog false, onCreateDialog is not called, so no builder runs against the
            // null mActivity before dismiss.
            setShowsDialog(false);
            dismiss();
        }
    }

    public Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(mActivity).setTitle((int) R.string.contact_shortcut_selected_title).
        		setSingleChoiceItems(mAdapter, 0, new DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				seletedItem = which;
        			}
        		}).
        		setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Phone entries start a CALL action on the Data row URI built from the
                        // entry's data_id. The whole-contact entry opens mContactUri instead.
                        ViewEntry entry = entries.get(seletedItem);
                        if (entry != null) {
                            ContactActionLauncher shortcutIntentBuilder = new ContactActionLauncher(mActivity, mListener);
                            if (entry.mIsNumber) {
                            	shortcutIntentBuilder.startDataAction(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, entry.mId), "android.intent.action.CALL");
                            } else {
                            	shortcutIntentBuilder.showContact(mContactUri);
                            }
                        }
                    }
                }).
        		setNegativeButton(android.R.string.cancel, null).create();
    }

    private void loadPhoneNumbers() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Reads the contact's entities sub-path, filtered to the phone mimetype so only
                // number rows come back.
                Uri uri = Uri.withAppendedPath(mContactUri, "entities");
                Cursor cursor = mActivity.getContentResolver().query(uri, COLUMNS, "mimetype=?", new String[]{"vnd.android.cursor.item/phone_v2"}, null);
                // If the query returns null, entries keeps its old contents (empty on a first
                // load), and the dialog still opens, with no whole-contact row.
                if (cursor != null) {
                    // Cleared before refilling, so a repeated load does not add rows twice.
                    entries.clear();
                    // Ends up holding the last row's photo id, which the whole-contact entry
                    // reuses. It is 0 when the contact has no phone rows.
                    long photoId = 0;
                    mDefaultCountryIso = ContactsUtils.getCountryIso2(mActivity);
                    try {
                        while (cursor.moveToNext()) {
                            long id = cursor.getLong(INDEX_ID);
                            String rawNumber = cursor.getString(INDEX_NORMALIZED_NUMBER);
                            // The display string is built from data1, the normalized data2 and the
                            // device country ISO.
                            String formattedNumber = PhoneNumberUtils.miuiFormatNumber(cursor.getString(INDEX_NUMBER), rawNumber, mDefaultCountryIso);
                            String name = cursor.getString(INDEX_NAME);
                            photoId = cursor.getLong(INDEX_PHOTO_ID);
                            boolean isPrimary = cursor.getInt(INDEX_IS_PRIMARY) != 0;
                            entries.add(new ViewEntry(ContactShortcutSelectedDialogFragment.this, id, formattedNumber, name, photoId, isPrimary, true));
                        }
                        // The first entry stands for a shortcut to the whole contact
                        entries.add(0, new ViewEntry(ContactShortcutSelectedDialogFragment.this, 0, null, null, photoId, false, false));
                    } finally {
                        cursor.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, so the list is final before the fragment
                // is added and the adapter reads it. commitAllowingStateLoss lets the add go ahead
                // even if the activity state has already been saved.
                Collapser.collapseList(entries);
                mFragmentManager.beginTransaction().add(ContactShortcutSelectedDialogFragment.this, "dialog").commitAllowingStateLoss();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
