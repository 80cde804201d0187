package com.android.contacts.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.list.ContactActionLauncher;
import com.android.contacts.list.ContactsRequest;
import com.android.contacts.list.UriIntentHandler;
import com.miui.selterix.R;

import java.util.LinkedHashSet;

import ixtavex.android.app.MiNGActivity;

/**
 * The multiple contact picker that the group screens and the SIM export open: its pages (all
 * contacts, groups, recent contacts) check contacts or numbers by URI here, the edit bar shows the
 * count and offers select all, and done returns the checked URIs as
 * "android.intent.extra.picked_multiple_contacts". A page that picks one entry returns it as the
 * result's data (PICK of one contact or of one phone number), or its shortcut (CREATE_SHORTCUT,
 * the launcher's contact shortcut). Opened by INSERT_OR_EDIT, it lists contacts and opens the one
 * tapped in the editor.
 */
public class ContactPhonePickerActivity extends MiNGActivity {
    private static final String TAG = "ContactPhonePicker";
    static final String EXTRA_PICKED = "android.intent.extra.picked_multiple_contacts";

    private static final String[] PAGE_CLASSES = {
            "com.android.contacts.picker.PickerAllFragment",
            "com.android.contacts.picker.PickerGroupsFragment",
            "com.android.contacts.picker.PickerRecentFragment"
    };
    private static final int[] PAGE_TITLES = {
            R.string.picker_tab_all, R.string.picker_tab_groups, R.string.picker_tab_recent
    };

    final LinkedHashSet<Uri> checkedUris = new LinkedHashSet<Uri>();
    boolean allSelected;

    private final Fragment[] mPages = new Fragment[PAGE_CLASSES.length];
    private int mCurrentPage = -1;
    private int mContentId;
    private ContactPickerActionModeCallback mActionModeCallback;
    private ActionMode mActionMode;
    /** Opened by INSERT_OR_EDIT: one contact is picked, to be edited. */
    private boolean mInsertOrEdit;
    /**
     * Opened by PICK of one contact (vnd.android.cursor.dir/contact) or of one number (the phones'
     * URI, vnd.android.cursor.dir/phone_v2): the tapped one is returned.
     */
    private boolean mPickOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        for (int i = 0; i < PAGE_CLASSES.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(PAGE_TITLES[i]);
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabs);
        FrameLayout content = new FrameLayout(this);
        mContentId = View.generateViewId();
        content.setId(mContentId);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        mInsertOrEdit = Intent.ACTION_INSERT_OR_EDIT.equals(getIntent().getAction());
        mPickOne = "vnd.android.cursor.dir/contact".equals(getIntent().getType())
                || Intent.ACTION_PICK.equals(getIntent().getAction())
                        && "vnd.android.cursor.dir/phone_v2".equals(getIntent().resolveType(this))
                || Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction());
        mActionModeCallback = new ContactPickerActionModeCallback(this);
        showPage(0);
        if (!mInsertOrEdit && !mPickOne) {
            mActionMode = startActionMode(mActionModeCallback);
        }
    }

    private void showPage(int index) {
        if (index == mCurrentPage) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mCurrentPage >= 0 && mPages[mCurrentPage] != null) {
            transaction.hide(mPages[mCurrentPage]);
        }
        if (mPages[index] == null) {
            try {
                // The pages read what was asked (and the sender's group, target, numbers to leave
                // out) from their arguments.
                Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
                args.putParcelable("com.android.contacts.extra.CONTACT_REQUEST", ContactsRequest.fromIntent(getIntent()));
                mPages[index] = Fragment.instantiate(this, PAGE_CLASSES[index], args);
                transaction.add(mContentId, mPages[index], PAGE_CLASSES[index]);
            } catch (RuntimeException e) {
                Log.e(TAG, "cannot show page " + PAGE_CLASSES[index], e);
                transaction.commitAllowingStateLoss();
                return;
            }
        } else {
            transaction.show(mPages[index]);
        }
        transaction.commitAllowingStateLoss();
        mCurrentPage = index;
    }

    public void setChecked(Uri uri, boolean checked) {
        if (mInsertOrEdit && checked) {
            // "Add to an existing contact": the tapped contact opens in the editor with the
            // sender's extras (phone, email) added to it.
            Intent edit = new Intent(Intent.ACTION_EDIT, uri).setPackage(getPackageName());
            if (getIntent().getExtras() != null) {
                edit.putExtras(getIntent().getExtras());
            }
            startActivity(edit);
            finish();
        } else if (mPickOne && checked) {
            returnPickedUri(uri);
        } else if (checked) {
            checkedUris.add(uri);
        } else {
            checkedUris.remove(uri);
            allSelected = false;
        }
    }

    public boolean isChecked(Uri uri) {
        return checkedUris.contains(uri);
    }

    /** Shows the checked count and the select all state on the edit bar. */
    public void updateTitle() {
        if (mActionMode != null) {
            mActionMode.invalidate();
        }
    }

    /** Checks or clears every entry of the page shown. */
    public void setAllSelected(boolean selected) {
        allSelected = selected;
        Fragment page = mCurrentPage >= 0 ? mPages[mCurrentPage] : null;
        if (page instanceof MultiSelectHost) {
            ((MultiSelectHost) page).setAllSelected(selected);
        }
        updateTitle();
    }

    /**
     * Returns the checked URIs, in the order they were checked: as strings, and as URIs under
     * "com.android.contacts.extra.PHONE_URIS", where the phone pickers' callers read them; for a
     * batch delete, as the contacts' ids.
     */
    public void submitSelection() {
        String[] picked = new String[checkedUris.size()];
        int i = 0;
        for (Uri uri : checkedUris) {
            picked[i++] = uri.toString();
        }
        Intent result = new Intent().putExtra(EXTRA_PICKED, picked)
                .putExtra("com.android.contacts.extra.PHONE_URIS", checkedUris.toArray(new Uri[checkedUris.size()]));
        if (getIntent().getBooleanExtra("com.android.contacts.extra.BATCH_DELETE_CONTACTS", false)) {
            // Batch delete (BatchProcessActivity, RemoveDuplicateService) reads the contacts' ids.
            long[] ids = new long[picked.length];
            i = 0;
            for (Uri uri : checkedUris) {
                ids[i++] = ContentUris.parseId(uri);
            }
            result.putExtra(EXTRA_PICKED, ids);
        }
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    public void returnPickedUri(Uri uri) {
        if (Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction())) {
            // The launcher's contact shortcut: the picked contact's shortcut, with its name and photo.
            new ContactActionLauncher(this, new UriIntentHandler() {
                @Override
                public void launchIntent(Uri contactUri, Intent shortcut) {
                    setResult(Activity.RESULT_OK, shortcut);
                }
            }).showContact(uri);
        } else {
            setResult(Activity.RESULT_OK, new Intent().setData(uri));
        }
        finish();
    }

    public void onCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
