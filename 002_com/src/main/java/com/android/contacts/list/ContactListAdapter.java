package com.android.contacts.list;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.QuickContactBadge;

import com.android.contacts.ContactPhotoManager;

/**
 * The base of the contact list adapters: it holds the cursor that the list fragment's loader
 * delivers (configured by configureLoader from the filter, the search query and the sort order)
 * and makes one row view per cursor row through newView and bindView. Every list here has one
 * partition, 0.
 */
public abstract class ContactListAdapter extends BaseAdapter {
    /** Contacts sorted, and their names shown, given name first. */
    public static final int ORDER_PRIMARY = 1;
    public static final int ORDER_ALTERNATIVE = 2;

    protected final Context mContext;
    private Cursor cursor;
    private ContactListFilter filter;
    private boolean searchMode;
    private String queryString;
    private int sortOrder = ORDER_PRIMARY;
    private int displayOrder = ORDER_PRIMARY;
    private boolean quickContactEnabled;
    private boolean sectionHeaderDisplayEnabled;
    private boolean phoneNumberDisplayEnabled;
    private boolean displayPhotos;

    private int defaultFilterHeaderText;

    public ContactListAdapter(Context context) {
        mContext = context;
    }

    /** The header text of the list when it shows everything (no search). */
    public void setDefaultFilterHeaderText(int resId) {
        defaultFilterHeaderText = resId;
    }

    /** The rows of the list before the first data row: none, the one partition has no header. */
    public int getPositionOffset() {
        return 0;
    }

    public ContactPhotoManager getPhotoLoader() {
        return ContactPhotoManager.getInstance(mContext);
    }

    /**
     * The title of the section that the row opens (from the provider's address book index in the
     * cursor's extras, "address_book_index_titles" / "address_book_index_counts"), or null when the
     * row does not open one or headers are off.
     */
    protected String getSectionHeader(int position) {
        if (!sectionHeaderDisplayEnabled || cursor == null || cursor.isClosed()) {
            return null;
        }
        Bundle extras = cursor.getExtras();
        String[] titles = extras.getStringArray("address_book_index_titles");
        int[] counts = extras.getIntArray("address_book_index_counts");
        if (titles == null || counts == null || titles.length != counts.length) {
            return null;
        }
        ContactSectionIndexer indexer = new ContactSectionIndexer(titles, counts);
        int section = indexer.getSectionForPosition(position);
        return section >= 0 && section < titles.length && indexer.getPositionForSection(section) == position
                ? titles[section] : null;
    }

    /** The row's photo as a quick contact badge: a tap opens the contact of the row. */
    protected void bindQuickContact(ContactListItemView view, int partition, Cursor cursor, int photoIdColumn,
            int contactIdColumn, int lookupKeyColumn, String displayName) {
        QuickContactBadge badge = view.getPhotoView();
        badge.assignContactUri(Contacts.getLookupUri(cursor.getLong(contactIdColumn), cursor.getString(lookupKeyColumn)));
        long photoId = cursor.isNull(photoIdColumn) ? 0 : cursor.getLong(photoIdColumn);
        getPhotoLoader().loadThumbnail(badge, photoId, false, displayName);
    }

    public Context getContext() {
        return mContext;
    }

    /** Points the loader at the rows to list; directoryId 0 is the local contacts. */
    public abstract void configureLoader(CursorLoader loader, long directoryId);

    protected abstract View newView(Context context, int partition, Cursor cursor, int position, ViewGroup parent);

    protected abstract void bindView(View itemView, int partition, Cursor cursor, int position);

    /** Settings that every contact row shares. */
    protected void prepareItemView(ContactListItemView view) {
        view.setQuickContactEnabled(quickContactEnabled);
    }

    public void changeCursor(Cursor newCursor) {
        if (cursor == newCursor) {
            return;
        }
        Cursor old = cursor;
        cursor = newCursor;
        if (old != null && !old.isClosed()) {
            old.close();
        }
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    /** The cursor, moved to the row; null when there is none. */
    @Override
    public Object getItem(int position) {
        return cursor != null && !cursor.isClosed() && cursor.moveToPosition(position) ? cursor : null;
    }

    /** The value of the row's first column, the contact's id. */
    @Override
    public long getItemId(int position) {
        Cursor row = (Cursor) getItem(position);
        return row == null ? 0 : row.getLong(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cursor row = (Cursor) getItem(position);
        View view = convertView != null ? convertView : newView(mContext, 0, row, position, parent);
        bindView(view, 0, row, position);
        return view;
    }

    public ContactListFilter getFilter() {
        return filter;
    }

    public void setFilter(ContactListFilter filter) {
        this.filter = filter;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getContactNameDisplayOrder() {
        return displayOrder;
    }

    public void setContactNameDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isQuickContactEnabled() {
        return quickContactEnabled;
    }

    public void setQuickContactEnabled(boolean quickContactEnabled) {
        this.quickContactEnabled = quickContactEnabled;
    }

    public boolean isSectionHeaderDisplayEnabled() {
        return sectionHeaderDisplayEnabled;
    }

    public void setSectionHeaderDisplayEnabled(boolean enabled) {
        this.sectionHeaderDisplayEnabled = enabled;
    }

    public boolean isPhoneNumberDisplayEnabled() {
        return phoneNumberDisplayEnabled;
    }

    public void setPhoneNumberDisplayEnabled(boolean enabled) {
        this.phoneNumberDisplayEnabled = enabled;
    }

    public boolean getDisplayPhotos() {
        return displayPhotos;
    }

    public void setDisplayPhotos(boolean displayPhotos) {
        this.displayPhotos = displayPhotos;
    }
}
