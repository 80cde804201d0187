/*
 * Adapts a cursor of contact groups into an expandable list for the contact/phone picker, where
 * each group row expands into its member contacts or phone numbers. Group rows come from the
 * cursor passed at construction. Each group's child rows are fetched by an asynchronous query that
 * getChildrenCursor starts on the fragment's query handler. Which items are selected is kept in
 * the parent ContactPhonePickerActivity and keyed by URI. Group checkboxes are derived from that
 * state through the per-group URI sets cached in the fragment's mGroupUris. After each selection
 * change the visible group and child rows are re-synced by walking the list's current child views.
 */
package com.android.contacts.picker;

import static com.android.contacts.picker.PickerGroupsFragment.CONTACTS_PROJECTION;
import static com.android.contacts.picker.PickerGroupsFragment.CONTACT_DISPLAY_NAME_PRIMARY;
import static com.android.contacts.picker.PickerGroupsFragment.CONTACT_ID;
import static com.android.contacts.picker.PickerGroupsFragment.CONTACT_PHOTO_ID;
import static com.android.contacts.picker.PickerGroupsFragment.CONTACT_STARRED;
import static com.android.contacts.picker.PickerGroupsFragment.PHONES_PROJECTION;
import static com.android.contacts.picker.PickerGroupsFragment.PHONE_CONTACT_ID;
import static com.android.contacts.picker.PickerGroupsFragment.PHONE_DISPLAY_NAME;
import static com.android.contacts.picker.PickerGroupsFragment.PHONE_ID;
import static com.android.contacts.picker.PickerGroupsFragment.PHONE_IS_PRIMARY;
import static com.android.contacts.picker.PickerGroupsFragment.PHONE_IS_SUPER_PRIMARY;
import static com.android.contacts.picker.PickerGroupsFragment.PHONE_NUMBER;
import static com.android.contacts.picker.PickerGroupsFragment.PHONE_PHOTO_ID;
import static com.android.contacts.picker.PickerGroupsFragment.PHONE_STARRED;
import static com.android.contacts.picker.PickerGroupsFragment.createGroupSelection;
import static com.android.contacts.picker.PickerGroupsFragment.createGroupSelectionArgs;
import static com.android.contacts.picker.PickerGroupsFragment.createGroupUri;
import static com.android.contacts.picker.PickerGroupsFragment.mRequest;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

import com.android.contacts.ContactPhotoManager;
import com.android.contacts.ContactsUtils;
import com.android.contacts.R;
import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.list.ContactListItemView;
import com.android.contacts.list.ContactShortcutSelectedDialogFragment;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.util.RecentCallChecker;

import java.util.HashSet;

import normerio.miui.provider.ContactsContract;
import normerio.miui.provider.ExtraContacts;
import normerio.miui.telephony.PhoneNumberUtils;

/**
 * Serves as its own checkbox click listener for group rows and as the list's child click listener,
 * so both kinds of selection go through this class.
 */
class PickerGroupsFragment$GroupListAdapter extends CursorTreeAdapter
            implements View.OnClickListener, ExpandableListView.OnChildClickListener{

        /**
         * Owning fragment, whose fields this adapter reads and writes directly: the query handler,
         * the cached group URI sets, the list view and the pick-mode flags.
         */
        private final PickerGroupsFragment mFragment;
        /**
         * The context must be a ContactPhonePickerActivity, otherwise the cast in the constructor
         * throws; the activity holds the checked state for every URI.
         */
        private final ContactPhonePickerActivity mParentActivity;

        public PickerGroupsFragment$GroupListAdapter(PickerGroupsFragment fragment, Cursor cursor, Context context) {
            super(cursor, context);
            mFragment = fragment;
            mParentActivity = (ContactPhonePickerActivity)context;
        }

        /**
         * A group counts as checked only when its URI set has been cached, is non-empty and every
         * URI in it is checked; with three URIs of which two are checked the result is false, and
         * an uncached or empty group is never shown checked.
         */
        private boolean shouldCheckGroup(int groupPosition){
            final long groupId = mFragment.mAdapter.getGroupId(groupPosition);
            if(mFragment.mGroupUris != null && mFragment.mGroupUris.containsKey(groupId)){
                if(mFragment.mGroupUris.get(groupId).size() == 0){
                    return false;
                }
                for(Uri uri : mFragment.mGroupUris.get(groupId)){
                    if(!shouldCheckChild(uri)){
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        private boolean shouldCheckChild(Uri uri){
            return mParentActivity.isChecked(uri);
        }

        /**
         * Returns null, so CursorTreeAdapter has no children for the group when this returns; the
         * rows come from the asynchronous query, which is started with token 2 and the group's
         * cursor position as its cookie. Column 0 of the group cursor is read as the group id.
         */
        @Override
        protected Cursor getChildrenCursor(Cursor groupCursor) {
            final Long groupId = groupCursor.getLong(0);
            if (mRequest.isRequestingContact()) {
                // Contact mode uses the strict group selection when the fragment asks for it and
                // the general group selection otherwise, ordered by sort_key in both cases.
                mFragment.mQueryHandler.startQuery(2, groupCursor.getPosition(),
                        createGroupUri(), CONTACTS_PROJECTION,
                        mFragment.shouldCreateStrictGroupSelection() ? mFragment.createStrictGroupSelection() :
                            createGroupSelection(mFragment.mContext), createGroupSelectionArgs(groupId),
                        "sort_key");
            } else if (mRequest.isRequestingPhone()) {
                // The phone URI is scoped to the group as .../group/<id> and asks the provider to
                // remove duplicate entries.
                Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon().appendPath("group").appendPath(
                        groupId + "").appendQueryParameter(
                        "remove_duplicate_entries", Boolean.toString(true))
                        .build();
                // Excluded numbers are bound as arguments instead of being written into the SQL
                final String[] excludedNumbers = mFragment.mExcludedNumbers;
                String excludeSelection = null;
                String[] excludeArgs = null;
                // With two excluded numbers the selection becomes "data4 NOT IN(?,?)" with those
                // two numbers as arguments; a null or empty array leaves both the selection and
                // its arguments null, so no numbers are filtered.
                if (excludedNumbers != null && excludedNumbers.length > 0) {
                    final String[] placeholders = new String[excludedNumbers.length];
                    excludeArgs = new String[excludedNumbers.length];
                    for (int i = 0; i < excludedNumbers.length; i++) {
                        placeholders[i] = "?";
                        excludeArgs[i] = String.valueOf(excludedNumbers[i]);
                    }
                    excludeSelection = "data4 NOT IN(" + TextUtils.join(",", placeholders) + ")";
                }
                mFragment.mQueryHandler.startQuery(2, groupCursor.getPosition(),
                        phoneUri, PHONES_PROJECTION,
                        excludeSelection, excludeArgs,
                        "sort_key");
            }
            return null;
        }

        @Override
        protected View newGroupView(Context context, Cursor cursor,
                boolean isExpanded, ViewGroup parent) {
            // The view holder is stored as the view tag; bindGroupView reads it back, and
            // refreshGroupsCheckedStatus uses it to tell group rows apart from child rows.
            View view = mFragment.mInflator.inflate(R.layout.contact_group_entry, parent, false);
            PickerGroupsFragment$GroupViewHolder holder = new PickerGroupsFragment$GroupViewHolder();
            holder.accountHeader = view.findViewById(R.id.header_layout);
            holder.accountType = (TextView)view.findViewById(R.id.account_type);
            holder.accountName = (TextView)view.findViewById(R.id.account_name);
            holder.mName = (TextView)view.findViewById(R.id.name);
            holder.mCount = (TextView)view.findViewById(R.id.count);
            holder.mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.mCheckBox.setOnClickListener(this);
            holder.mIndicator = (ImageView)view.findViewById(R.id.indicator);
            // Single-pick modes have no group-wide selection, so the group checkbox is hidden.
            if(mRequest.isRequestingSingle()){
                holder.mCheckBox.setVisibility(View.GONE);
            }

            view.setTag(holder);
            return view;
        }

        @Override
        protected void bindGroupView(View view, Context context,
                Cursor cursor, boolean isExpanded) {

            PickerGroupsFragment$GroupViewHolder holder = (PickerGroupsFragment$GroupViewHolder)view.getTag();

            // Column 5 holds the account name and column 4 the raw group title, which is
            // translated for display. The count comes from the currently loaded children.
            String accountName = cursor.getString(5);
            int count = getChildrenCount(cursor.getPosition());
            String title = cursor.getString(4);

            holder.mName.setText(ExtraContacts.Groups.translateGroupName(
                    mFragment.mContext, title, accountName));
            int formatRes = mRequest.isRequestingContact() ? R.plurals.groups_contacts_count :
                    R.plurals.groups_phones_count;
            holder.mCount.setText(mFragment.getResources().getQuantityString(formatRes,
                    count, count));

            int groupPosition = cursor.getPosition();
            // The checkbox tag carries the group position so onClick and
            // refreshGroupsCheckedStatus can map the checkbox back to its group.
            holder.mCheckBox.setTag(groupPosition);
            holder.mCheckBox.setChecked(shouldCheckGroup(groupPosition));
            holder.mIndicator.setBackgroundResource(isExpanded ? R.drawable.collapse_indicator
                    : R.drawable.expand_indicator);

            // bindHeaderView can move this cursor to the previous row, so it runs only after every
            // column of the current row has been read.
            bindHeaderView(groupPosition, cursor, holder);
        }

        @Override
        protected View newChildView(Context context, Cursor cursor,
                boolean isLastChild, ViewGroup parent) {
            ContactListItemView view = new ContactListItemView(mFragment.mContext, null);
            view.setQuickContactEnabled(false);
            view.setPhotoPosition(ContactListItemView.PhotoPosition.LEFT);
            // Child rows show a checkbox only in multi-pick mode; single-pick modes act on a click
            // instead.
            if (mRequest.isRequestingMulti()) {
                view.showCheckBox();
            }
            return view;
        }

        @Override
        protected void bindChildView(View view, Context context, Cursor cursor,
                boolean isLastChild) {
            // Any view that is not a ContactListItemView is left unbound.
            if(view == null){
                return;
            }
            if(! (view instanceof ContactListItemView)){
                return;
            }
            ContactListItemView itemView = (ContactListItemView) view;

            // When list photos are turned off, only the left padding of the body view is replaced
            // by the account sub-padding dimension; the other three sides are kept.
            if (!ContactsUtils.isDisplayListPhoto(context)) {
                View splitter = itemView.getBodyView();
                splitter
                        .setPadding(
                                mFragment.getResources().getDimensionPixelSize(
                                        R.dimen.contact_list_item_account_sub_padding), splitter
                                        .getPaddingTop(), splitter.getPaddingRight(), splitter
                                        .getPaddingBottom());
            }
            if(mRequest.isRequestingContact()){
                long photoId = cursor.getLong(CONTACT_PHOTO_ID);
                long contactId = cursor.getLong(CONTACT_ID);
                String displayName = cursor.getString(CONTACT_DISPLAY_NAME_PRIMARY);
                final boolean starred = cursor.getInt(CONTACT_STARRED) == 1;

                itemView.getNameTextView().setText(displayName);
                bindPhoto(itemView, photoId, displayName);
                itemView.bindStarView(starred);
                // Contact rows are keyed by the contact's lookup URI, which serves as both the
                // selection key and the tag that onChildClick and refreshChildrenCheckedStatus
                // read back.
                final Uri uri = Uri
                        .withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId));
                final Uri lookupUri = ContactsContract.Contacts.getLookupUri(
                        mFragment.mContext.getContentResolver(), uri);
                itemView.setChecked(shouldCheckChild(lookupUri));
                itemView.setTag(lookupUri);
            }else{
                // For consecutive numbers of the same contact, only show the name at the first item
                int curPosition = cursor.getPosition();
                // Despite its name, groupId holds the row's contact id; consecutive rows with the
                // same contact id form one run.
                long groupId = cursor.getLong(PHONE_CONTACT_ID);

                // Step back one row to compare with the previous contact.
                boolean showHeader = true;
                // On the first row, moveToPrevious fails and the header stays shown. The cursor is
                // always returned to curPosition before the current row's columns are read.
                if (cursor.moveToPrevious() && !cursor.isBeforeFirst()) {
                    if (groupId == cursor.getLong(PHONE_CONTACT_ID)) {
                        showHeader = false;
                    }
                }
                cursor.moveToPosition(curPosition);

                // Check if we are at the end of the group, so we can have spacing between phone
                // numbers of consecutive contacts
                boolean isGroupEnd = true;
                // For rows A, A, B by contact id: row 0 shows the header without a divider, row 1
                // hides the header and shows the divider, and row 2 shows the header and the
                // divider.
                if (!cursor.moveToNext() || cursor.isAfterLast()) {
                    isGroupEnd = true;
                } else {
                    if (groupId == cursor.getLong(PHONE_CONTACT_ID)) {
                        isGroupEnd = false;
                    }
                }

                // Rewind to where we started.
                cursor.moveToPosition(curPosition);

                String phoneNumber = cursor.getString(PHONE_NUMBER);
                long photoId = cursor.getLong(PHONE_PHOTO_ID);
                long contactId = cursor.getLong(PHONE_ID);
                String displayName = cursor.getString(PHONE_DISPLAY_NAME);
                final boolean starred = cursor.getInt(PHONE_STARRED) == 1;

                // Only the first row of a run shows the name, photo and star. The rows after it
                // drop those elements so the numbers appear grouped under one contact.
                if(showHeader){
                    // A row with an empty display name shows the phone number as its name.
                    if (TextUtils.isEmpty(displayName)){
                        itemView.getNameTextView().setText(phoneNumber);
                    }else{
                        itemView.getNameTextView().setText(displayName);
                    }
                    bindPhoto(itemView, photoId, displayName);
                    itemView.bindStarView(starred);
                }else{
                    itemView.hideDisplayName();
                    itemView.hidePhoneticName();
                    itemView.removePhotoView(true, /* animate */ false);
                    itemView.removeStarView();
                }

                // A number is flagged as the default only when both its primary and super-primary
                // columns are 1.
                final boolean isPrimary = cursor.getInt(PHONE_IS_PRIMARY) == 1
                        && cursor.getInt(PHONE_IS_SUPER_PRIMARY) == 1;
                bindPhoneNumber(itemView, phoneNumber, curPosition, isPrimary, cursor);

                // Phone rows are keyed by the data-row URI when the id is positive, and by a tel:
                // URI otherwise.
                Uri phoneUri = getPhoneUri(contactId, phoneNumber);
                itemView.setChecked(shouldCheckChild(phoneUri));
                itemView.setTag(phoneUri);
                // The divider shows only at the end of a contact's run, which leaves spacing
                // between the numbers of different contacts.
                itemView.setDividerVisible(isGroupEnd);
            }
        }

        /**
         * The account header appears only when the account name, type or data set differs from the
         * previous group row, so groups of one account share a single header. The data set may be
         * null, so it is compared with Objects.equals. The cursor is left on the previous row
         * after the comparison.
         */
        private void bindHeaderView(int groupPosition, Cursor cursor,
                PickerGroupsFragment$GroupViewHolder holder){
            boolean showHeader = true;
            final int lastPosition = groupPosition - 1;
            String accountName = cursor.getString(1);
            String accountType = cursor.getString(2);
            String dataSet = cursor.getString(3);
            if (lastPosition >= 0 && cursor.moveToPosition(lastPosition)) {
                final String previousAccountName = cursor
                        .getString(1);
                final String previousAccountType = cursor
                        .getString(2);
                final String previousDataSet = cursor
                        .getString(3);
                showHeader = !(accountName.equals(previousAccountName)
                        && accountType.equals(previousAccountType)
                        && Objects.equals(dataSet, previousDataSet));
            }
            if(showHeader){
                final AccountType type = AccountTypeManager.getInstance(mFragment.mContext).getAccountType(
                        accountType, dataSet);

                String accountTypeLabel = type.getDisplayLabel(mFragment.mContext).toString();
                holder.accountType.setText(accountTypeLabel);

                // The default local account's name is replaced by a localized phone-account label.
                accountName = TextUtils.equals(accountName, ExtraContacts.DefaultAccount.NAME) ?
                        mFragment.getResources().getString(R.string.divider_phone_account_phone_name)
                        : accountName;
                holder.accountName.setText(accountName);
                holder.accountHeader.setVisibility(View.VISIBLE);
            }else{
                holder.accountHeader.setVisibility(View.GONE);
            }
        }

        /**
         * An id of 42 yields the phone content URI with /42 appended. An id of 0 or below yields a
         * tel: URI built from the number.
         */
        private Uri getPhoneUri(long id, String number) {
            return (id > 0) ? ContentUris.withAppendedId(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, id) : Uri.fromParts("tel", number, null);
        }

        private void bindPhoneNumber(ContactListItemView view, String number,
                int position, boolean isPrimary,
                Cursor cursor) {

            // The label is cleared because the extra details are appended to the data text
            // instead.
            view.setLabel(null);
            // The text is built as the number, then the location when it is known and the UI is
            // not in large mode, then a default tag, then a recent tag, with two spaces between
            // parts.
            final StringBuilder numberBuilder = new StringBuilder();

            String location = PhoneNumberUtils.parseTelocationString(
                    mFragment.mContext, number);
            numberBuilder.append(number);

            if (!ContactsUtils.isLargeUiMode() && !TextUtils.isEmpty(location)) {
                numberBuilder.append("  ").append(location);
            }

            if(isPrimary) {
                numberBuilder.append("  ").append(mFragment.mContext.getResources().getString(R.string.default_number));
            }

            if(RecentCallChecker.getInstance().isRecentNumber(cursor, PHONE_CONTACT_ID, PHONE_NUMBER)){
                numberBuilder.append("  ").append(mFragment.mContext.getResources().getString(R.string.recent_number));
            }
            view.getDataView().setText(numberBuilder.toString());
        }

        private void bindPhoto(ContactListItemView view, long photoId, String displayName) {
            // A negative photo id shows the default contact picture. Any other id, including 0, is
            // passed to the thumbnail loader along with the display name.
            if (photoId < 0) {
                view.getPhotoView().setImageResource(R.drawable.ic_contact_picture);
            } else {
                ContactPhotoManager.getInstance(mFragment.mContext).loadThumbnail(
                        view.getPhotoView(), photoId, false, displayName);
            }
        }

        @Override
        public void onClick(View v) {
            final CheckBox cb = (CheckBox)v;
            // Only group checkboxes register this listener, and bindGroupView gives each one its
            // position tag; a view with any other tag is treated as an illegal state.
            if(!(v.getTag() instanceof Integer)){
                throw new IllegalStateException("The group position was not set as tag of check box!");
            }
            Integer groupPosition = (Integer)v.getTag();
            selectGroup(groupPosition, cb.isChecked());
        }

        /**
         * The group's URI set is loaded lazily and cached in mGroupUris on first selection. Every
         * URI in it is then set to the new state, and the visible rows are refreshed so group and
         * child checkboxes agree.
         */
        private void selectGroup(int groupPosition, boolean selected){
            long groupId = mFragment.mAdapter.getGroupId(groupPosition);
            HashSet<Uri> groupUris = mFragment.mGroupUris.get(groupId);
            if(groupUris == null){
                groupUris = PickerGroupsFragment$GroupUrisLoader.loadGroupUris(mParentActivity, groupId);
                mFragment.mGroupUris.put(groupId, groupUris);
            }

            for(Uri uri : groupUris){
                mParentActivity.setChecked(uri, selected);
            }
            mParentActivity.updateTitle();
            refreshGroupsCheckedStatus();
            refreshChildrenCheckedStatus();
        }

        /**
         * Acts only on groups whose URI sets are already cached; a group not yet loaded keeps its
         * current state.
         */
        final void selectAll(boolean selectAll){
            for(long groupId : mFragment.mGroupUris.keySet()){
                for (Uri uri : mFragment.mGroupUris.get(groupId)) {
                    mParentActivity.setChecked(uri, selectAll);
                }
            }
            mParentActivity.updateTitle();
            refreshGroupsCheckedStatus();
            refreshChildrenCheckedStatus();
        }

        /**
         * True once the number of cached URI sets is at least the number of groups in the adapter.
         */
        private boolean isGroupUrisLoaded(){
            return mFragment.mGroupUris != null && mFragment.mAdapter != null
                    && mFragment.mGroupUris.keySet().size() >= mFragment.mAdapter.getGroupCount();
        }

        /**
         * Always returns true, so the list treats every child click as handled.
         */
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id) {
            if(v == null || !(v instanceof ContactListItemView)){
                return true;
            }
            ContactListItemView view = (ContactListItemView)v;
            Uri uri = (Uri)view.getTag();
            // Multi mode toggles the row and records the new state in the activity. Only the group
            // checkboxes are refreshed, because the clicked row has already been updated directly.
            if (mRequest.isRequestingMulti()) {
                view.setChecked(!view.isChecked());
                mParentActivity.setChecked(uri, view.isChecked());
                mParentActivity.updateTitle();
                refreshGroupsCheckedStatus();
            } else if (mRequest.isRequestingSinglePhone()) {
                mFragment.pickPhoneNumber(uri);
            } else if (mRequest.isRequestingSingleContact()) {
                if (mFragment.mEditMode) {
                    mFragment.mContactListener.onEditContactAction(uri);
                } else if (mFragment.mShortcutRequested) {
                    new ContactShortcutSelectedDialogFragment().showDialog(mFragment.mContext,
                            mFragment, uri);
                } else if (mFragment.mPickSingleContactMode) {
                    mFragment.mContactListener.onPickSingleContact(uri);
                } else {
                    mFragment.mContactListener.onPickContactAction(uri);
                }
            }
            return true;
        }

        /**
         * Only the rows currently on screen are updated; off-screen rows pick up their state in
         * bindChildView when they are next bound.
         */
        private void refreshChildrenCheckedStatus(){
            if(mFragment.mList == null){
                return;
            }
            for (int i = 0; i < mFragment.mList.getChildCount(); i++) {
                View v = mFragment.mList.getChildAt(i);
                if(v == null || !(v instanceof ContactListItemView)){
                    continue;
                }
                final ContactListItemView itemView = (ContactListItemView) v;
                final Uri uri = (Uri)itemView.getTag();
                final boolean checked = mParentActivity.isChecked(uri);
                itemView.setChecked(checked);
            }
        }

        /**
         * Group rows are recognized by their view-holder tag, and the position stored on each
         * checkbox is used to recompute the group's checked state.
         */
        private void refreshGroupsCheckedStatus(){
            if(mFragment.mList == null){
                return;
            }
            for (int i = 0; i < mFragment.mList.getChildCount(); i++) {
                View v = mFragment.mList.getChildAt(i);
                if(v == null || v.getTag() == null
                        || !(v.getTag() instanceof PickerGroupsFragment$GroupViewHolder)){
                    continue;
                }
                final PickerGroupsFragment$GroupViewHolder holder = (PickerGroupsFragment$GroupViewHolder)v.getTag();
                final Integer position = (Integer)holder.mCheckBox.getTag();
                holder.mCheckBox.setChecked(shouldCheckGroup(position));
            }
        }

    }
