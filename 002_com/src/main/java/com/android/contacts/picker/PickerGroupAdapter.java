/*
 * Backs the picker's expandable list of contact groups, with one child row per contact or, for
 * phone requests, one per number. Group rows come from the groups cursor. Child cursors are
 * requested asynchronously through the fragment's queryHandler with token 2 and the group position
 * as cookie, so getChildrenCursor itself returns null. ContactPhonePickerActivity keeps which URIs
 * are checked, and the fragment's groupMembers map gives each group's member URIs. After any
 * change of checks, the activity title is updated and the visible group and child check boxes are
 * redrawn.
 */
package com.android.contacts.picker;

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

import com.android.contacts.ContactPhotoManager;
import com.android.contacts.ContactsUtils;
import com.android.contacts.activities.ContactPhonePickerActivity;
import com.android.contacts.list.ContactListItemView;
import com.android.contacts.list.ShortcutDialogFragment;
import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.util.RecentCallChecker;
import java.util.Objects;
import com.miui.selterix.R;

import java.util.HashSet;
import java.util.Iterator;

import miui.provider.DefaultAccount;
import miui.provider.ContactsUris;
import miui.provider.PhoneContent;
import miui.provider.GroupNames;

class PickerGroupAdapter extends CursorTreeAdapter implements View.OnClickListener, ExpandableListView.OnChildClickListener {
    /**
     * Shares the fragment's groupMembers, queryHandler, list view and request flags.
     */
    final PickerGroupsFragment fragment;
    private final ContactPhonePickerActivity activity;

    public PickerGroupAdapter(PickerGroupsFragment fragment, Cursor groupsCursor, Context context) {
        super(groupsCursor, context);
        this.fragment = fragment;
        // The cast fails unless the context is a ContactPhonePickerActivity, which holds every
        // checked state read and written below.
        this.activity = (ContactPhonePickerActivity) context;
    }

    /**
     * Returns false when there is no map, no entry for the group, or an empty member set;
     * otherwise it returns true only if every member URI is checked. For example, a group of three
     * members with two checked shows as unchecked.
     */
    private boolean isGroupChecked(int groupPosition) {
        long groupId = this.fragment.adapter.getGroupId(groupPosition);
        if (this.fragment.groupMembers == null || !this.fragment.groupMembers.containsKey(Long.valueOf(groupId)) || ((HashSet) this.fragment.groupMembers.get(Long.valueOf(groupId))).size() == 0) {
            return false;
        }
        Iterator it = ((HashSet) this.fragment.groupMembers.get(Long.valueOf(groupId))).iterator();
        while (it.hasNext()) {
            if (!isUriChecked((Uri) it.next())) {
                return false;
            }
        }
        return true;
    }

    private boolean isUriChecked(Uri uri) {
        return this.activity.isChecked(uri);
    }

    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {
        // Column 0 of the groups cursor is the group id.
        Long groupId = Long.valueOf(groupCursor.getLong(0));
        // Contact-based requests query the fragment's group URI with the contact projection, using
        // the filter selection only while a filter is set.
        if (PickerGroupsFragment.request.isContactBased()) {
            this.fragment.queryHandler.startQuery(2, Integer.valueOf(groupCursor.getPosition()), PickerGroupsFragment.getGroupUri(), PickerGroupsFragment.contactProjection, this.fragment.hasFilter() ? this.fragment.buildFilterSelection() : PickerGroupsFragment.buildSelection(this.fragment.mContext), PickerGroupsFragment.buildSelectionArgs(groupId.longValue()), "sort_key");
        } else if (!PickerGroupsFragment.request.isContactBased()) {
            // For group 12 this gives
            // PhoneContent.CONTENT_URI/group/12?remove_duplicate_entries=true.
            Uri phoneGroupUri = Uri.withAppendedPath(PhoneContent.CONTENT_URI, "group").buildUpon().appendPath(groupId.toString()).appendQueryParameter("remove_duplicate_entries", Boolean.toString(true)).build();
            String buildDataSelection = null;
            String[] buildDataSelectionArgs = null;
            // Each excluded number gets its own placeholder: three numbers give "data4 NOT
            // IN(?,?,?)" with the numbers passed as arguments. With no excluded numbers, the
            // selection and its arguments stay null.
            if (this.fragment.excludedNumbers != null && this.fragment.excludedNumbers.length > 0) {
                int count = this.fragment.excludedNumbers.length;
                String[] placeholders = new String[count];
                buildDataSelectionArgs = new String[count];
                for (int i = 0; i < count; i++) {
                    placeholders[i] = "?";
                    buildDataSelectionArgs[i] = String.valueOf(this.fragment.excludedNumbers[i]);
                }
                buildDataSelection = "data4 NOT IN(" + TextUtils.join(",", placeholders) + ")";
            }
            this.fragment.queryHandler.startQuery(2, Integer.valueOf(groupCursor.getPosition()), phoneGroupUri, PickerGroupsFragment.dataProjection, buildDataSelection, buildDataSelectionArgs, "sort_key");
        }
        // Null is returned here; the child rows come from the query started above.
        return null;
    }

    @Override
    protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
        // The holder is stored as the view tag, which refreshGroupChecks uses to tell group rows
        // from child rows.
        View groupView = this.fragment.inflater.inflate(R.layout.expandable_group_header, parent, false);
        PickerViewHolder pickerViewHolder = new PickerViewHolder();
        pickerViewHolder.rootView = groupView.findViewById(R.id.group_list_header);
        pickerViewHolder.titleView = (TextView) groupView.findViewById(R.id.account_type);
        pickerViewHolder.subtitleView = (TextView) groupView.findViewById(R.id.account_name);
        pickerViewHolder.mName = (TextView) groupView.findViewById(R.id.name);
        pickerViewHolder.labelView = (TextView) groupView.findViewById(R.id.count);
        pickerViewHolder.checkBox = (CheckBox) groupView.findViewById(R.id.checkbox);
        // This adapter's onClick handles every group check box.
        pickerViewHolder.checkBox.setOnClickListener(this);
        pickerViewHolder.photoView = (ImageView) groupView.findViewById(R.id.group_indicator);
        // In single pick, group check boxes are hidden.
        if (PickerGroupsFragment.request.isSinglePick()) {
            pickerViewHolder.checkBox.setVisibility(View.GONE);
        }
        groupView.setTag(pickerViewHolder);
        return groupView;
    }

    @Override
    protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
        PickerViewHolder pickerViewHolder = (PickerViewHolder) view.getTag();
        // Column 5 holds the group name, which GroupNames resolves together with the account type
        // from column 4.
        String name = cursor.getString(5);
        // The count is the number of child rows for this group position.
        int contactCount = getChildrenCount(cursor.getPosition());
        String accountTypeOfGroup = cursor.getString(4);
        pickerViewHolder.mName.setText(GroupNames.getGroupName(this.fragment.mContext, accountTypeOfGroup, name));
        // The count text speaks of numbers by default and of contacts for contact-based requests.
        int numberOfGroupMemberTextResId = R.plurals.group_list_num_numbers_in_group;
        if (PickerGroupsFragment.request.isContactBased()) {
            numberOfGroupMemberTextResId = R.plurals.group_list_num_contacts_in_group;
        }
        pickerViewHolder.labelView.setText(this.fragment.getResources().getQuantityString(numberOfGroupMemberTextResId, contactCount, new Object[]{Integer.valueOf(contactCount)}));
        int groupPostion = cursor.getPosition();
        // onClick and refreshGroupChecks read this position back from the tag.
        pickerViewHolder.checkBox.setTag(Integer.valueOf(groupPostion));
        pickerViewHolder.checkBox.setChecked(isGroupChecked(groupPostion));
        pickerViewHolder.photoView.setBackgroundResource(isExpanded ? R.drawable.expandable_group_open : R.drawable.expandable_group_close);
        // bindGroupAccount can move the cursor to the previous row, so it runs after every read of
        // this row.
        bindGroupAccount(groupPostion, cursor, pickerViewHolder);
    }

    @Override
    protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
        // Child rows are ContactListItemViews; bindChildView, onChildClick and refreshChildChecks
        // ignore views of any other type.
        ContactListItemView view = new ContactListItemView(this.fragment.mContext, null);
        view.setPhotoClickable(false);
        view.setPhotoPosition(ContactListItemView.PhotoPosition.LEFT);
        // Check boxes appear only in multi-select.
        if (PickerGroupsFragment.request.isMultiSelect()) {
            view.showCheckBox();
        }
        return view;
    }

    @Override
    protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
        if (view != null && (view instanceof ContactListItemView)) {
            ContactListItemView contactListItemView = (ContactListItemView) view;
            // On screens that are not large, the left padding becomes
            // picker_simple_group_item_padding_left and the other sides are kept.
            if (!ming.util.BuildModelUtil.isLargeScreen()) {
                contactListItemView.setPadding(this.fragment.getResources().getDimensionPixelSize(R.dimen.picker_simple_group_item_padding_left), contactListItemView.getPaddingTop(), contactListItemView.getPaddingRight(), contactListItemView.getPaddingBottom());
            }
            if (PickerGroupsFragment.request.isContactBased()) {
                // Contact rows read the photo id from column 5, the contact id from 1 and the name
                // from 2; column 6 equal to 1 marks the contact as starred.
                long photoId = cursor.getLong(5);
                long contactId = cursor.getLong(1);
                String name = cursor.getString(2);
                boolean starred = false;
                if (cursor.getInt(6) == 1) {
                    starred = true;
                }
                contactListItemView.getNameTextView().setText(name);
                bindPhoto(contactListItemView, photoId, name);
                contactListItemView.bindStarView(starred);
                // The row is keyed by the contact's lookup URI, which is stored as its tag and
                // looked up in the activity's checked state.
                Uri contactUri = ContactsUris.getLookupUri(this.fragment.mContext.getContentResolver(), Uri.withAppendedPath(ContactsUris.CONTENT_URI, String.valueOf(contactId)));
                contactListItemView.setChecked(isUriChecked(contactUri));
                contactListItemView.setTag(contactUri);
            } else {
                int cursorPos = cursor.getPosition();
                // Column 4 is compared with the neighbouring rows, so numbers of one contact share
                // a header only when their rows are adjacent.
                long contactId2 = cursor.getLong(4);
                // Only the first number of a contact shows its name and photo.
                boolean showHeader = true;
                if (cursor.moveToPrevious() && !cursor.isBeforeFirst() && contactId2 == cursor.getLong(4)) {
                    showHeader = false;
                }
                // The cursor is moved back after each peek, so the reads below come from this row.
                cursor.moveToPosition(cursorPos);
                boolean dividerVisible = false;
                // The divider shows after a contact's last number or after the last row. For
                // example, rows with contact ids 7, 7, 9 give row 0 a header and no divider, row 1
                // no header and a divider, and row 2 a header and a divider.
                if (!cursor.moveToNext() || cursor.isAfterLast() || contactId2 != cursor.getLong(4)) {
                    dividerVisible = true;
                }
                cursor.moveToPosition(cursorPos);
                String phoneNumber = cursor.getString(1);
                long photoId2 = cursor.getLong(3);
                long dataId = cursor.getLong(0);
                String name2 = cursor.getString(2);
                boolean starred2 = cursor.getInt(7) == 1;
                if (showHeader) {
                    // A contact with no name shows its number in the name field.
                    if (TextUtils.isEmpty(name2)) {
                        contactListItemView.getNameTextView().setText(phoneNumber);
                    } else {
                        contactListItemView.getNameTextView().setText(name2);
                    }
                    bindPhoto(contactListItemView, photoId2, name2);
                    contactListItemView.bindStarView(starred2);
                } else {
                    // Later numbers of the same contact hide the name, photo and star, so only the
                    // number line shows.
                    contactListItemView.hideDisplayName();
                    contactListItemView.removePhotoView(true, false);
                    contactListItemView.removeStarView();
                }
                int priority = cursor.getInt(5);
                // A number is marked primary only when column 5 and column 6 both equal 1.
                boolean isPrimary = priority == 1 && cursor.getInt(6) == 1;
                bindPhoneNumber(contactListItemView, phoneNumber, cursorPos, isPrimary, cursor);
                // The row URI comes from the data id, or from the number when there is no id.
                Uri phoneUri = buildChildUri(dataId, phoneNumber);
                contactListItemView.setChecked(isUriChecked(phoneUri));
                contactListItemView.setTag(phoneUri);
                contactListItemView.setDividerVisible(dividerVisible);
            }
        }
    }

    /**
     * Shows the account header above a group only when that group starts a new account.
     */
    private void bindGroupAccount(int groupPosition, Cursor groupCursor, PickerViewHolder pickerViewHolder) {
        boolean isNewAccount;
        boolean showHeader = true;
        int previousPosition = groupPosition - 1;
        String accountName = groupCursor.getString(1);
        String accountType = groupCursor.getString(2);
        String dataSet = groupCursor.getString(3);
        // Group 0 always shows the header; a later group shows it when its account name, type or
        // data set differs from the previous row, and this check leaves the cursor on that
        // previous row. For example, groups in accounts A, A, B show headers on rows 0 and 2 only.
        // Objects.equals also treats two null data sets as equal.
        if (previousPosition >= 0 && groupCursor.moveToPosition(previousPosition)) {
            String previousName = groupCursor.getString(1);
            String previousType = groupCursor.getString(2);
            String previousDataSet = groupCursor.getString(3);
            if (accountName.equals(previousName) && accountType.equals(previousType) && Objects.equals(dataSet, previousDataSet)) {
                isNewAccount = false;
            } else {
                isNewAccount = true;
            }
            showHeader = isNewAccount;
        }
        if (showHeader) {
            String accountDisplayName;
            // The title is the display label of the account type for this type and data set.
            AccountType accountTypeManager = AccountTypeManager.getInstance(this.fragment.mContext).getAccountType(accountType, dataSet);
            pickerViewHolder.titleView.setText(accountTypeManager.getDisplayLabel(this.fragment.mContext).toString());
            // The default account (DefaultAccount.NAME) shows the keep_local string instead of its name.
            if (TextUtils.equals(accountName, DefaultAccount.NAME)) {
                accountDisplayName = this.fragment.getResources().getString(R.string.keep_local);
            } else {
                accountDisplayName = accountName;
            }
            pickerViewHolder.subtitleView.setText(accountDisplayName);
            pickerViewHolder.rootView.setVisibility(View.VISIBLE);
            return;
        }
        pickerViewHolder.rootView.setVisibility(View.GONE);
    }

    /**
     * For example, data id 42 gives PhoneContent.CONTENT_URI/42, and an id of 0 or below gives tel:<number>.
     */
    private Uri buildChildUri(long dataId, String phoneNumber) {
        if (dataId > 0) {
            return ContentUris.withAppendedId(PhoneContent.CONTENT_URI, dataId);
        }
        return Uri.fromParts("tel", phoneNumber, null);
    }

    /**
     * Builds the data line as the number followed by optional parts, each after two spaces. The
     * location is added unless it is empty or the ContactsUtils version check is true; then come
     * the primary text and the recent text. For example, a primary number with location L and no
     * recent mark gives "number  L  <primary text>". The label is cleared first.
     */
    private void bindPhoneNumber(ContactListItemView view, String phoneNumber, int position, boolean isPrimaryNumber, Cursor cursor) {
        view.setLabel(null);
        StringBuilder phoneBuilder = new StringBuilder();
        phoneBuilder.append(phoneNumber);
        String location = miui.telephony.PhoneNumberUtils2.getLocation(this.fragment.mContext, phoneNumber);
        if (!ContactsUtils.isMiuiVersion14Or15() && !TextUtils.isEmpty(location)) {
            phoneBuilder.append("  ");
            phoneBuilder.append(location);
        }
        if (isPrimaryNumber) {
            phoneBuilder.append("  ");
            phoneBuilder.append(this.fragment.mContext.getResources().getString(R.string.phone_primary));
        }
        // RecentCallChecker reads this row's columns 4 and 1.
        if (RecentCallChecker.getInstance().isRecentNumber(cursor, 4, 1)) {
            phoneBuilder.append("  ");
            phoneBuilder.append(this.fragment.mContext.getResources().getString(R.string.recent_number));
        }
        view.getDataView().setText(phoneBuilder.toString());
    }

    private void bindPhoto(ContactListItemView view, long photoId, String displayName) {
        // A negative photo id shows the unknown-contact picture; an id of zero or more asks
        // ContactPhotoManager for a thumbnail.
        if (photoId < 0) {
            view.getPhotoView().setImageResource(R.drawable.ic_contact_unknown_picture);
        } else {
            ContactPhotoManager.getInstance(this.fragment.mContext).loadThumbnail(view.getPhotoView(), photoId, false, displayName);
        }
    }

    @Override
    public void onClick(View v) {
        // Only group check boxes register this listener, so the view is cast to CheckBox; a tag
        // that is not an Integer throws.
        CheckBox checkBox = (CheckBox) v;
        if (v.getTag() instanceof Integer) {
            setGroupChecked(((Integer) v.getTag()).intValue(), checkBox.isChecked());
            return;
        }
        throw new IllegalStateException("The group position was not set as tag of check box!");
    }

    private void setGroupChecked(int groupPosition, boolean checked) {
        // A group without a cached member set is queried synchronously through
        // GroupMemberLoader.queryGroupMembers and stored, so later calls reuse that set.
        long groupId = this.fragment.adapter.getGroupId(groupPosition);
        HashSet<Uri> checkedContacts = (HashSet) this.fragment.groupMembers.get(Long.valueOf(groupId));
        if (checkedContacts == null) {
            checkedContacts = GroupMemberLoader.queryGroupMembers(this.activity, groupId);
            this.fragment.groupMembers.put(Long.valueOf(groupId), checkedContacts);
        }
        // Every member gets the same state, so checking a partly checked group checks all of its
        // members.
        Iterator it = checkedContacts.iterator();
        while (it.hasNext()) {
            this.activity.setChecked((Uri) it.next(), checked);
        }
        // The title and every visible group and child box are then redrawn from the activity's
        // state.
        this.activity.updateTitle();
        refreshGroupChecks();
        refreshChildChecks();
    }

    final void setAllChecked(boolean checked) {
        // Only groups already in groupMembers change; groups with no cached member set are left as
        // they are.
        Iterator it = this.fragment.groupMembers.keySet().iterator();
        while (it.hasNext()) {
            Iterator it2 = ((HashSet) this.fragment.groupMembers.get(Long.valueOf(((Long) it.next()).longValue()))).iterator();
            while (it2.hasNext()) {
                this.activity.setChecked((Uri) it2.next(), checked);
            }
        }
        this.activity.updateTitle();
        refreshGroupChecks();
        refreshChildChecks();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Clicks on other views are swallowed, and every path returns true, so each click counts
        // as handled.
        if (v == null || !(v instanceof ContactListItemView)) {
            return true;
        }
        ContactListItemView contactListItemView = (ContactListItemView) v;
        Uri checkedContacts = (Uri) contactListItemView.getTag();
        // Multi-select toggles the row, saves its new state in the activity and recomputes the
        // group boxes; single pick hands the URI to the fragment.
        if (PickerGroupsFragment.request.isMultiSelect()) {
            contactListItemView.setChecked(!contactListItemView.isChecked());
            this.activity.setChecked(checkedContacts, contactListItemView.isChecked());
            this.activity.updateTitle();
            refreshGroupChecks();
        } else if (PickerGroupsFragment.request.isSinglePick()) {
            this.fragment.onUriPicked(checkedContacts);
        } else if (PickerGroupsFragment.request.isContactAction()) {
            if (this.fragment.showPhones) {
                this.fragment.intentSender.pickContact(checkedContacts);
            } else if (this.fragment.singleChoice) {
                new ShortcutDialogFragment().show(this.fragment.mContext, this.fragment, checkedContacts);
            } else if (this.fragment.showAll) {
                this.fragment.intentSender.sendContact(checkedContacts);
            } else {
                this.fragment.intentSender.selectContact(checkedContacts);
            }
        }
        return true;
    }

    /**
     * Only rows attached to the list are updated; other rows get their state when they are next
     * bound. Child rows are found by type, and each one's state is read from its tag URI.
     */
    private void refreshChildChecks() {
        if (this.fragment.mList != null) {
            for (int i = 0; i < this.fragment.mList.getChildCount(); i++) {
                View itemView = this.fragment.mList.getChildAt(i);
                if (itemView != null && (itemView instanceof ContactListItemView)) {
                    ((ContactListItemView) itemView).setChecked(this.activity.isChecked((Uri) itemView.getTag()));
                }
            }
        }
    }

    /**
     * Group rows are recognised by a PickerViewHolder tag, and their position is read from the
     * check box tag.
     */
    private void refreshGroupChecks() {
        if (this.fragment.mList != null) {
            for (int i = 0; i < this.fragment.mList.getChildCount(); i++) {
                View childView = this.fragment.mList.getChildAt(i);
                if (!(childView == null || childView.getTag() == null || !(childView.getTag() instanceof PickerViewHolder))) {
                    PickerViewHolder pickerViewHolder = (PickerViewHolder) childView.getTag();
                    pickerViewHolder.checkBox.setChecked(isGroupChecked(((Integer) pickerViewHolder.checkBox.getTag()).intValue()));
                }
            }
        }
    }
}
