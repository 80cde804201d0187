package com.android.contacts.group;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.contacts.ContactsUtils;
import com.android.contacts.model.AccountTypeManager;
import com.miui.selterix.R;

/**
 * The rows of GroupBrowseListFragment: one a group of the loaded cursor (CallLogEntry2's columns),
 * the first group of each account under the account's label, with its member count; the selected
 * group is shown activated when selection is visible.
 */
class ContactsUpdateTask extends BaseAdapter {
    private final Context mContext;
    private Cursor mCursor;
    private boolean mSelectionVisible;
    private long mSelectedGroupId = -1L;

    ContactsUpdateTask(Context context) {
        mContext = context;
    }

    void setSelectionVisible(boolean visible) {
        mSelectionVisible = visible;
    }

    void setSelectedGroup(long groupId) {
        mSelectedGroupId = groupId;
    }

    long getSelectedGroupId() {
        return mSelectedGroupId;
    }

    int getSelectedGroupPosition() {
        for (int i = 0; i < getCount(); i++) {
            if (getItemId(i) == mSelectedGroupId) {
                return i;
            }
        }
        return -1;
    }

    void setCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @Override
    public GroupListItem getItem(int position) {
        mCursor.moveToPosition(position);
        String accountName = mCursor.getString(2);
        String accountType = mCursor.getString(3);
        String dataSet = mCursor.getString(4);
        boolean first = !mCursor.moveToPrevious() || !TextUtils.equals(accountName, mCursor.getString(2))
                || !TextUtils.equals(accountType, mCursor.getString(3)) || !TextUtils.equals(dataSet, mCursor.getString(4));
        mCursor.moveToPosition(position);
        return new GroupListItem(mContext, accountName, accountType, dataSet, mCursor.getLong(0), mCursor.getString(1),
                first, mCursor.getInt(5), mCursor.getString(6), null);
    }

    @Override
    public long getItemId(int position) {
        mCursor.moveToPosition(position);
        return mCursor.getLong(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.group_browse_list_item, parent, false);
        OrganizationItem holder = new OrganizationItem(view);
        GroupListItem item = getItem(position);
        holder.groupId = item.getGroupId();
        holder.titleView.setText(item.getTitle());
        int members = mCursor.getInt(5);
        holder.countView.setText(mContext.getResources().getQuantityString(R.plurals.group_list_num_contacts_in_group,
                members, members));
        holder.labelContainer.setVisibility(item.hasLabel() ? View.VISIBLE : View.GONE);
        holder.labelView.setText(AccountTypeManager.getInstance(mContext).getAccountType(item.getAccountType(),
                item.getDataSet()).getDisplayLabel(mContext));
        bindGroupAccount(item, holder);
        view.setActivated(mSelectionVisible && item.getGroupId() == mSelectedGroupId);
        view.setTag(holder);
        return view;
    }

    /** Shows the account that holds the group. */
    void bindGroupAccount(GroupListItem item, OrganizationItem holder) {
        holder.accountView.setText(ContactsUtils.getAccountDisplayName(mContext, item.getAccountName(),
                item.getAccountType(), null));
    }
}
