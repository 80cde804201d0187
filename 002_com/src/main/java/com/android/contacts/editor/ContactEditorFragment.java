package com.android.contacts.editor;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

import com.android.contacts.ContactLoader;
import com.android.contacts.ContactSaveService;
import com.android.contacts.activities.ContactEditorAccountsChangedActivity;
import com.android.contacts.activities.ContactEditorActivity;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;
import com.android.contacts.model.DataKind;
import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.EntityDelta.ValuesDelta;
import com.android.contacts.model.EntityDeltaList;
import com.android.contacts.model.EntityModifier;
import com.miui.selterix.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The contact editor: a new contact (ACTION_INSERT, filled from the "name", "phone" and "email"
 * extras that the dialer, the unknown-number screen and messaging send; with several accounts and
 * none chosen for new contacts, ContactEditorAccountsChangedActivity asks first) or a loaded one
 * (ACTION_EDIT; the picker of "add to an existing contact" sends its "phone" and "email" along,
 * which join the contact as new rows). Each raw contact of an editable account shows its name and
 * one field a data row, in its account type's kinds, and the first one of an account with groups
 * its groups, which GroupMembershipActivity picks; the first one shows its photo, which
 * PhotoCropPicker takes from the camera, the gallery or the photo tab and crops; saving hands the edited state to
 * ContactSaveService.
 */
public class ContactEditorFragment extends Fragment implements LoaderManager.LoaderCallbacks<ContactLoader.Result> {
    private static final String KEY_STATE = "state";
    private static final int LOADER_DATA = 1;
    private static final int REQUEST_ACCOUNT = 1;
    /** GroupMembershipClickListener's request: the groups picked in GroupMembershipActivity. */
    private static final int REQUEST_GROUPS = 100;

    Context mContext;
    Uri mContactUri;
    private String mAction;
    private Bundle mIntentExtras;
    private EntityDeltaList mState;
    private LinearLayout mContent;
    /** 4 while a picker that the editor started for a result (groups, photo) is open, else 1. */
    int mStatus = 1;
    GroupMembershipView mGroupMembershipView;
    /** The popup of join suggestions, while it shows (AggregationSuggestionClickListener closes it). */
    ListPopupWindow mAggregationSuggestionPopup;
    /** The photo picker that is open, the raw contact that it is for and the file that it writes. */
    AbstractPhotoEditor mCurrentPhotoEditor;
    long mPhotoRawContactId;
    String mPhotoFileName;

    public void load(String action, Uri contactUri, Bundle intentExtras) {
        mAction = action;
        mContactUri = contactUri;
        mIntentExtras = intentExtras;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_editor_fragment, container, false);
        mContent = (LinearLayout) view.findViewById(R.id.content);
        view.findViewById(R.id.done).setOnClickListener(new ContactEditorClickListener(this));
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                revert();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mState = savedInstanceState.getParcelable(KEY_STATE);
        }
        if (mState != null) {
            bindEditors();
        } else if (Intent.ACTION_EDIT.equals(mAction)) {
            getLoaderManager().initLoader(LOADER_DATA, null, this);
        } else if (new ContactEditorUtils(mContext).isDefaultAccountChosen()
                || AccountTypeManager.getInstance(mContext).getWritableAccounts().size() < 2) {
            createNewContact(null);
        } else {
            // Several accounts and none chosen yet: the user picks the account for new contacts.
            startActivityForResult(new Intent(mContext, ContactEditorAccountsChangedActivity.class), REQUEST_ACCOUNT);
        }
    }

    private void createNewContact(AccountWithDataSet account) {
        mState = new EntityDeltaList();
        mState.add(newRawContact(account));
        bindEditors();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mStatus = 1;
        if (mCurrentPhotoEditor != null && mCurrentPhotoEditor.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == REQUEST_GROUPS) {
            if (resultCode == Activity.RESULT_OK && mGroupMembershipView != null) {
                mGroupMembershipView.setGroups((ArrayList<Long>) data.getSerializableExtra("extra_group_ids"));
            }
        } else if (requestCode != REQUEST_ACCOUNT) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            createNewContact(AccountWithDataSet.create(data.getStringExtra("account_name"),
                    data.getStringExtra("account_type"), data.getStringExtra("data_set")));
        } else if (resultCode == Activity.RESULT_OK) {
            createNewContact(null);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_STATE, mState);
    }

    /**
     * A new raw contact, with the extras' values, in the given account, else the one that the user
     * chose for new contacts (ContactEditorUtils), else the only writable one (on the phone when
     * there is none).
     */
    private EntityDelta newRawContact(AccountWithDataSet chosen) {
        ContentValues values = new ContentValues();
        ContactEditorUtils utils = new ContactEditorUtils(mContext);
        List<AccountWithDataSet> accounts = AccountTypeManager.getInstance(mContext).getWritableAccounts();
        AccountWithDataSet account = chosen != null ? chosen : utils.isDefaultAccountChosen() ? utils.getDefaultAccount()
                : accounts.isEmpty() ? null : accounts.get(0);
        values.put(RawContacts.ACCOUNT_NAME, account == null ? null : account.name);
        values.put(RawContacts.ACCOUNT_TYPE, account == null ? null : account.type);
        values.put(RawContacts.DATA_SET, account == null ? null : account.dataSet);
        EntityDelta state = new EntityDelta(ValuesDelta.fromAfter(values));
        Bundle extras = mIntentExtras == null ? new Bundle() : mIntentExtras;
        AccountType type = state.getRawContactAccountType(mContext);
        putExtra(nameEntry(state), StructuredName.DISPLAY_NAME, extras.getString("name"));
        putExtra(EntityModifier.ensureKindExists(state, type, Phone.CONTENT_ITEM_TYPE), Phone.NUMBER, extras.getString("phone"));
        putExtra(EntityModifier.ensureKindExists(state, type, Email.CONTENT_ITEM_TYPE), Email.DATA, extras.getString("email"));
        return state;
    }

    private static void putExtra(ValuesDelta entry, String column, String value) {
        if (entry != null && !TextUtils.isEmpty(value)) {
            entry.put(column, value);
        }
    }

    /** The raw contact's name row, added when it has none: names are no kind of the account types. */
    private static ValuesDelta nameEntry(EntityDelta state) {
        ArrayList<ValuesDelta> names = state.getMimeEntries(StructuredName.CONTENT_ITEM_TYPE);
        if (names != null) {
            for (ValuesDelta name : names) {
                if (name.isVisible()) {
                    return name;
                }
            }
        }
        ContentValues after = new ContentValues();
        after.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        return state.addEntry(ValuesDelta.fromAfter(after));
    }

    @Override
    public Loader<ContactLoader.Result> onCreateLoader(int id, Bundle args) {
        return new ContactLoader(mContext, mContactUri, false);
    }

    @Override
    public void onLoadFinished(Loader<ContactLoader.Result> loader, ContactLoader.Result result) {
        if (mState != null) {
            return;
        }
        if (result == null || result.isError() || result.isNotFound()) {
            getActivity().finish();
            return;
        }
        mState = result.createEntityDeltaList();
        Bundle extras = mIntentExtras;
        for (EntityDelta state : mState) {
            AccountType type = state.getRawContactAccountType(mContext);
            if (type.isEditable()) {
                nameEntry(state);
                EntityModifier.ensureKindExists(state, type, Phone.CONTENT_ITEM_TYPE);
                EntityModifier.ensureKindExists(state, type, Email.CONTENT_ITEM_TYPE);
                if (extras != null) {
                    // "Add to an existing contact": the sender's number and e-mail join the first
                    // editable raw contact as new rows.
                    addRow(state, type, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, extras.getString("phone"));
                    addRow(state, type, Email.CONTENT_ITEM_TYPE, Email.DATA, extras.getString("email"));
                    extras = null;
                }
            }
        }
        bindEditors();
    }

    /** Puts the value into the raw contact's empty row of the kind, else into a new row. */
    private static void addRow(EntityDelta state, AccountType type, String mimeType, String column, String value) {
        ValuesDelta entry = TextUtils.isEmpty(value) ? null : EntityModifier.ensureKindExists(state, type, mimeType);
        if (entry != null && !TextUtils.isEmpty(entry.getAsString(column))) {
            ContentValues after = new ContentValues();
            after.put(Data.MIMETYPE, mimeType);
            entry = state.addEntry(ValuesDelta.fromAfter(after));
        }
        putExtra(entry, column, value);
    }

    @Override
    public void onLoaderReset(Loader<ContactLoader.Result> loader) {
    }

    /** One field a row: the name first, then the account type's kinds in their order. */
    private void bindEditors() {
        if (mContent == null) {
            return;
        }
        mContent.removeAllViews();
        mGroupMembershipView = null;
        for (EntityDelta state : mState) {
            AccountType type = state.getRawContactAccountType(mContext);
            if (!type.isEditable()) {
                continue;
            }
            if (mContent.getChildCount() == 0) {
                addPhotoSection(state, type);
            }
            addField(nameEntry(state), StructuredName.DISPLAY_NAME,
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, 1);
            for (DataKind kind : type.getDataKindsSorted()) {
                ArrayList<ValuesDelta> entries = state.getMimeEntries(kind.mimeType);
                if (kind.column == null || entries == null) {
                    continue;
                }
                for (ValuesDelta entry : entries) {
                    if (entry.isVisible()) {
                        addField(entry, kind.column, inputType(kind.mimeType), kind.maxLines);
                    }
                }
            }
            if (mGroupMembershipView == null && type.isGroupMembershipSupported() && state.getAccountName() != null) {
                addGroupField(state);
            }
        }
    }

    /** The photo of the first editable raw contact: a tap offers camera, gallery and photo tab (PhotoCropPicker). */
    private void addPhotoSection(EntityDelta state, AccountType type) {
        PhotoSectionView section = (PhotoSectionView) LayoutInflater.from(mContext).inflate(
                R.layout.contact_editor_photo_section, mContent, false);
        section.bindEntity(state, type, null, false);
        section.getPhotoEditor().setOnClickListener(new PhotoCropPicker(this, mContext, section,
                R.array.contact_photo_actions, mState));
        mContent.addView(section);
    }

    /** The groups of the first raw contact of an account that has them: a tap picks them in GroupMembershipActivity. */
    private void addGroupField(EntityDelta state) {
        mGroupMembershipView = new GroupMembershipView(mContext);
        mGroupMembershipView.setState(state);
        ArrayList<AccountWithDataSet> accounts = new ArrayList<AccountWithDataSet>();
        accounts.add(new AccountWithDataSet(state.getAccountName(), state.getAccountType(), state.getDataSet()));
        mGroupMembershipView.setOnClickListener(new GroupMembershipClickListener(this, accounts));
        mContent.addView(mGroupMembershipView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static int inputType(String mimeType) {
        if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return InputType.TYPE_CLASS_PHONE;
        }
        if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        }
        return InputType.TYPE_CLASS_TEXT;
    }

    /** What the field of a new contact takes, shown while it is empty: the fields have no other label. */
    private static int hint(String mimeType) {
        if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return R.string.phoneLabelsGroup;
        }
        if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return R.string.emailLabelsGroup;
        }
        return StructuredName.CONTENT_ITEM_TYPE.equals(mimeType) ? R.string.type_name : 0;
    }

    private void addField(final ValuesDelta entry, final String column, int inputType, int maxLines) {
        EditText field = new EditText(mContext);
        field.setInputType(inputType);
        field.setMaxLines(Math.max(1, maxLines));
        field.setText(entry.getAsString(column));
        field.setTag(entry.getMimetype());
        if (hint(entry.getMimetype()) != 0) {
            field.setHint(hint(entry.getMimetype()));
        }
        field.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                entry.put(column, s.toString());
            }
        });
        mContent.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The photo section of the raw contact, if the editor shows one. */
    PhotoSectionView getPhotoSection(long rawContactId) {
        for (int i = 0; mContent != null && i < mContent.getChildCount(); i++) {
            View child = mContent.getChildAt(i);
            if (child instanceof PhotoSectionView && ((PhotoSectionView) child).getRawContactId() == rawContactId) {
                return (PhotoSectionView) child;
            }
        }
        return null;
    }

    /** The picked photo (PhotoCropCallbacks) goes into the raw contact's photo row and its section. */
    void setPhoto(long rawContactId, Bitmap photo, String path) {
        if (mState == null || photo == null) {
            return;
        }
        // A new raw contact has no id yet (-1): the photo goes to the first writable one.
        int index = mState.indexOfRawContactId(rawContactId);
        index = index < 0 ? mState.indexOfFirstWritableRawContact(mContext) : index;
        if (index < 0) {
            return;
        }
        EntityDelta state = mState.get(index);
        ArrayList<ValuesDelta> rows = state.getMimeEntries(Photo.CONTENT_ITEM_TYPE);
        ValuesDelta row = rows != null && !rows.isEmpty() ? rows.get(0) : null;
        if (row == null) {
            ContentValues after = new ContentValues();
            after.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
            row = state.addEntry(ValuesDelta.fromAfter(after));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        row.put(Photo.PHOTO, bytes.toByteArray());
        PhotoSectionView section = getPhotoSection(rawContactId);
        if (section != null) {
            section.setPhoto(photo, path);
        }
    }

    /** Whether a row was typed into, changed or removed. */
    boolean hasChanges() {
        if (mState == null) {
            return false;
        }
        for (EntityDelta state : mState) {
            for (String mimeType : state.getMimeTypes()) {
                for (ValuesDelta entry : state.getMimeEntries(mimeType)) {
                    if (entry.isInsert() ? entry.isVisible() && !isEmpty(entry) : entry.isUpdate() || entry.isDelete()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** A row with no value in any column but its mime type and (new) id. */
    private static boolean isEmpty(ValuesDelta entry) {
        for (String key : entry.getAfter().keySet()) {
            if (!Data.MIMETYPE.equals(key) && !Data._ID.equals(key) && !TextUtils.isEmpty(entry.getAsString(key))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Saves through ContactSaveService, which calls the activity back when it is done. Rows left
     * empty are not stored; a new row gets its kind's first type. With no change the editor just closes.
     */
    void save() {
        if (!hasChanges()) {
            getActivity().finish();
            return;
        }
        long rawContactId = -1;
        for (EntityDelta state : mState) {
            AccountType type = state.getRawContactAccountType(mContext);
            if (!state.isContactInsert() && rawContactId == -1) {
                rawContactId = state.getRawContactId();
            }
            for (String mimeType : state.getMimeTypes()) {
                DataKind kind = type.getDataKind(mimeType);
                for (ValuesDelta entry : state.getMimeEntries(mimeType)) {
                    if (!entry.isInsert() || !entry.isVisible()) {
                        continue;
                    }
                    if (isEmpty(entry)) {
                        entry.markDeleted();
                    } else if (kind != null && kind.typeColumn != null && !kind.typeList.isEmpty()
                            && entry.getAsInteger(kind.typeColumn) == null) {
                        entry.put(kind.typeColumn, kind.typeList.get(0).rawValue);
                    }
                }
            }
        }
        Intent intent = ContactSaveService.createSaveContactIntent(mContext, mState, null, 0, false,
                ContactEditorActivity.class, ContactEditorActivity.ACTION_SAVE_COMPLETED, rawContactId, null);
        mContext.startService(intent);
    }

    /** The editor's done button (ContactEditorClickListener). */
    void onEditorButtonClick() {
        save();
    }

    /**
     * The user confirmed joining the suggested contact (AggregationJoinDialogFragment): each of its
     * raw contacts is kept together with each saved raw contact of this one, then the edits are saved.
     */
    void joinSuggestedContact(Uri contactUri) {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] {RawContacts._ID},
                RawContacts.CONTACT_ID + "=?", new String[] {String.valueOf(ContentUris.parseId(contactUri))}, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                for (EntityDelta state : mState) {
                    if (state.getRawContactId() == null) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER);
                    values.put(AggregationExceptions.RAW_CONTACT_ID1, state.getRawContactId());
                    values.put(AggregationExceptions.RAW_CONTACT_ID2, cursor.getLong(0));
                    resolver.update(AggregationExceptions.CONTENT_URI, values, null, null);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        save();
    }

    /** Back or cancel: unsaved changes are confirmed first. */
    public void revert() {
        if (hasChanges()) {
            CancelEditorDialogFragment.showCancelDialog(this);
        } else {
            getActivity().finish();
        }
    }

    /** The user chose to drop the changes. */
    void onCancelConfirmed() {
        getActivity().finish();
    }

    /** The user chose to edit the suggested contact (AggregationSuggestionDialogFragment) instead. */
    void editSuggestedContact(Uri contactUri) {
        com.android.contacts.ContactsUtils.editContact(getActivity(), contactUri);
        getActivity().finish();
    }
}
