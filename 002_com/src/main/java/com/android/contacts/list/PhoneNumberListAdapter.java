/*
 * Builds the loader query for the phone list and binds its rows. configureLoader picks a filter
 * URI or a content URI, adds query parameters, a projection and a sort order, and in browse mode
 * turns the list filter into a SQL selection. Binding groups adjacent rows of the same contact, so
 * only the first shows name and photo. Every row shows its number followed by location, default
 * and recent-call notes.
 */
package com.android.contacts.list;

import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Directory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.ContactsUtils;
import com.android.contacts.group.SmartGroup;
import com.android.contacts.util.RecentCallChecker;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A cursor adapter for phone numbers.
 */
public class PhoneNumberListAdapter extends ContactListAdapter {
    private static final String TAG = PhoneNumberListAdapter.class.getSimpleName();
    /** The contacts with a membership row of a group (arguments: its mime type, the group id). */
    private static final String MEMBERS_OF_GROUP = "SELECT contact_id FROM view_data WHERE mimetype=? AND data1=?";

    /**
     * Shown for rows without a name; read once from the platform string at construction.
     */
    private final CharSequence unknownName;

    private ContactListItemView.PhotoPosition photoPosition;

    /**
     * Switches between the callable provider and the phone provider, for both search and browse
     * URIs.
     */
    private boolean useAlternateProvider;

    /**
     * When true, starred contacts sort first and the URI asks the provider for its starred-top
     * extra.
     */
    private boolean mStarredOnTop;

    public PhoneNumberListAdapter(Context context) {
        super(context);
        setDefaultFilterHeaderText(R.string.list_filter_phones);

        unknownName = context.getText(android.R.string.unknownName);
    }

    @Override
    public void configureLoader(CursorLoader loader, long directoryId) {
        // Only the default directory is fully handled. Another id only logs a warning and
        // continues, and appendFilterSelection then skips the filter for it.
        if (directoryId != Directory.DEFAULT) {
            Log.w(TAG, "PhoneNumberListAdapter is not ready for non-default directory ID " +
                    "(directoryId: " + directoryId + ")");
        }

        Uri baseUri;
        if (isSearchMode()) {
            if (useAlternateProvider) {
                baseUri = miui.provider.Callables.CONTENT_FILTER_URI;
            } else {
                baseUri = miui.provider.PhoneContent.CONTENT_FILTER_URI;
            }

            final Uri.Builder builder = baseUri.buildUpon();
            String query = getQueryString();
            // An empty or null query still appends an empty path segment, so the URI keeps its
            // filter shape.
            if (TextUtils.isEmpty(query)) {
                builder.appendPath("");
            } else {
                builder.appendPath(query);
            }

            // Search puts the given directory id in the URI, while browse always uses the default
            // directory.
            builder.appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY,
                    String.valueOf(directoryId));

            baseUri = builder.build();
        } else {
            if (useAlternateProvider) {
                baseUri = miui.provider.Callables.CONTENT_URI;
            } else {
                baseUri = miui.provider.PhoneContent.CONTENT_URI;
            }
            Uri.Builder builder = baseUri.buildUpon().appendQueryParameter(
                    ContactsContract.DIRECTORY_PARAM_KEY, String.valueOf(Directory.DEFAULT));
            // The address book index extras are requested only when section headers are enabled.
            if (isSectionHeaderDisplayEnabled()) {
                builder.appendQueryParameter("address_book_index_extras",
                        "true");
            }

            // Browse is the only path where the list filter changes the selection; search relies
            // on the filter URI alone.
            appendFilterSelection(loader, builder, directoryId, getFilter());

            baseUri = builder.build();
        }

        // Both modes ask the provider to drop duplicate entries.
        baseUri = baseUri.buildUpon()
                .appendQueryParameter("remove_duplicate_entries", "true").build();
        if (mStarredOnTop) {
            baseUri = baseUri.buildUpon()
                    .appendQueryParameter(
                            "extras_starred_top", "true").build();
        }

        loader.setUri(baseUri);

        // Display order 1 selects the primary projection and any other value selects the
        // alternative one. The fixed column indexes used in binding depend on these projections.
        if (getContactNameDisplayOrder() == 1) {
            loader.setProjection(DetailItem.PROJECTION_PRIMARY);
        } else {
            loader.setProjection(DetailItem.PROJECTION_ALTERNATIVE);
        }

        // With starred on top and sort order 1, the result is "starred DESC,sort_key ASC". Without
        // starred on top it is "sort_key ASC", and any other sort order uses sort_key_alt; ASC
        // applies only to the last key.
        String sortKey;
        String starredOnTop = "";
        if  (mStarredOnTop) {
            starredOnTop = Phone.STARRED + " DESC" + "," ;
        }
        if (getSortOrder() == 1) {
            sortKey = starredOnTop + Phone.SORT_KEY_PRIMARY;
        } else {
            sortKey = starredOnTop + Phone.SORT_KEY_ALTERNATIVE;
        }

        loader.setSortOrder(sortKey + " ASC");
    }

    /**
     * Turns the filter type into a selection and its arguments, or into URI parameters for some
     * types. A null filter or a non-default directory returns early and leaves the loader's
     * selection as it was. Otherwise the selection and arguments are always overwritten, even with
     * empty ones.
     */
    private void appendFilterSelection(CursorLoader loader, Uri.Builder builder, long directoryId, ContactListFilter filter) {
        if (filter == null || directoryId != Directory.DEFAULT) {
            return;
        }
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<String>();
        switch (filter.filterType) {
            case -13:
                // Types -13 and 0 put their restriction in the URI and leave the selection empty.
                filter.appendExtraParameters(builder);
                break;
            case 0:
                filter.appendAccountParameters(builder);
                break;
            case -4:
                selection.append(Contacts.STARRED + "!=0");
                break;
            case 2:
                // Keeps rows whose account type differs from the filter account's type, bound as
                // one argument.
                selection.append("(account_type!=?)");
                selectionArgs.add(filter.account.type);
                break;
            case -15:
                // Excluded values are joined into the SQL text; values 3 and 7 give "data4 NOT
                // IN(3,7)". A null or empty array adds no clause.
                if (filter.excludedValues != null && filter.excludedValues.length > 0) {
                    selection.append("data4"
                            + " NOT IN(" + TextUtils.join(",", filter.excludedValues) + ")");
                }
                break;
            case -12:
                StringBuilder tempBuilder = new StringBuilder();
                // Builds an IN list from the smart group's contact ids; ids 5 and 9 give
                // "contact_id IN (5,9)". With no ids the selection is "0", which matches no row.
                for (long contactId : SmartGroup.getSmartGroupContactIds(filter.smartGroup)) {
                    if (tempBuilder.length() < 1) {
                        tempBuilder.append("contact_id IN (");
                    } else{
                        tempBuilder.append(",");
                    }
                    tempBuilder.append(contactId);
                }
                if (tempBuilder.length() < 1) {
                    selection.append("0");
                } else {
                    selection.append(tempBuilder.append(")"));
                }
                break;
            case ContactListFilter.FILTER_TYPE_GROUP:
                // Group members come from a subquery on membership rows; the MIME type and group
                // id are bound in that order.
                selection.append("contact_id IN (" + MEMBERS_OF_GROUP + ")");
                selectionArgs.add(GroupMembership.CONTENT_ITEM_TYPE);
                selectionArgs.add(String.valueOf(filter.groupId));
                break;
            case -7:
                selection.append(Contacts.STARRED + "=0");
                break;
            case ContactListFilter.FILTER_TYPE_NOT_IN_GROUP:
                // Keeps contacts that have a non-deleted raw contact in the filter's account and
                // no membership row for the group. The four arguments fill the placeholders in the
                // order added.
                selection.append("contact_id IN (SELECT contact_id FROM raw_contacts WHERE account_name=?"
                        + " AND account_type=? AND deleted=0) AND contact_id NOT IN (" + MEMBERS_OF_GROUP + ")");
                selectionArgs.add(filter.account.name);
                selectionArgs.add(filter.account.type);
                selectionArgs.add(GroupMembership.CONTENT_ITEM_TYPE);
                selectionArgs.add(String.valueOf(filter.groupId));
                break;
            case -14:
                // Drops contacts with any non-deleted raw contact whose uppercased account type
                // contains SIM or UIM.
                selection.append("contact_id NOT IN (SELECT contact_id FROM raw_contacts WHERE deleted=0"
                        + " AND (UPPER(account_type) LIKE ? OR UPPER(account_type) LIKE ?))");
                selectionArgs.add("%SIM%");
                selectionArgs.add("%UIM%");
                break;
            case -3:
                selection.append(Contacts.IN_VISIBLE_GROUP + "=1");
                selection.append(" AND " + Contacts.HAS_PHONE_NUMBER + "=1");
                break;
            // Types -5, -2 and -1 add no restriction; the default case does the same but also logs
            // a warning.
            case -5:
            case -2:
            case -1:
                break;
            default:
                Log.w(TAG, "Unsupported filter type came " +
                        "(type: " + filter.filterType + ", toString: " + filter + ")" +
                        " showing all contacts.");
                break;
        }
        loader.setSelection(selection.toString());
        loader.setSelectionArgs((String[]) selectionArgs.toArray(new String[0]));
    }

    /**
     * Builds the data URI from the row id in column 0, and returns null when getItem gives no
     * cursor for the position.
     */
    public Uri getDataUri2(int position) {
        Uri uri = null;
        Cursor cursor = (Cursor)getItem(position);
        if (cursor != null) {
        	long dataId = cursor.getLong(0);
            uri = ContentUris.withAppendedId(miui.provider.DataContract.CONTENT_URI, dataId);
        } else {
            Log.w(TAG, "Cursor was null in getDataUri() call. Returning null instead.");
        }
        return uri;
    }

    @Override
    protected View newView(Context context, int partition, Cursor cursor, int position,
            ViewGroup parent) {
        // A new view is created each time, with the unknown-name text, quick contact flag and
        // photo position fixed at creation.
        final ContactListItemView view = new ContactListItemView(context, null);
        view.setUnknownNameText(unknownName);
        view.setQuickContactEnabled(isQuickContactEnabled());
        view.setPhotoPosition(photoPosition);

        return view;
    }

    @Override
    protected void bindView(View itemView, int partition, Cursor cursor, int position) {
        final ContactListItemView view = (ContactListItemView)itemView;

        super.prepareItemView(view);
        // In search mode the uppercased query is the highlight prefix; otherwise the highlight is
        // cleared.
        view.setHighlightedPrefix(isSearchMode() ? getQueryString().toUpperCase() : null);

        // Look at elements before and after this position, checking if contact IDs are same.
        // If they have one same contact ID, it means they can be grouped.
        //
        // In one group, only the first entry will show its photo and its name, and the other
        // entries in the group show just their data (e.g. phone number, email address).
        cursor.moveToPosition(position);
        // Column 4 holds the contact id compared with the neighbours. For rows with ids 7, 7, 8:
        // row 0 is first only, row 1 is last only, and row 2 is both first and last.
        final long currentContactId = cursor.getLong(4);
        boolean isFirstEntry = true;
        // At row 0 moveToPrevious fails, so the top row always counts as first; at the end
        // moveToNext fails, so the bottom row always counts as last.
        if (cursor.moveToPrevious() && !cursor.isBeforeFirst()) {
            final long previousContactId = cursor.getLong(4);
            if (currentContactId == previousContactId) {
                isFirstEntry = false;
            }
        }
        cursor.moveToPosition(position);
        boolean isLastEntry = true;
        if (cursor.moveToNext() && !cursor.isAfterLast()) {
            final long nextContactId = cursor.getLong(4);
            if (currentContactId == nextContactId) {
                isLastEntry = false;
            }
        }
        // The cursor is put back because every later bind call reads the current row.
        cursor.moveToPosition(position);

        bindSectionHeader(view, position);
        // The first row of a contact shows the name, then either the quick contact badge or the
        // photo with the phonetic name from column 10. The badge uses photo column 6, id columns 4
        // and 5, and lookup key column 7.
        if (isFirstEntry) {
            bindDisplayName(view, cursor);
            if (isQuickContactEnabled()) {
                String lookupKey = cursor.getString(7);
                bindQuickContact(view, partition, cursor, 6,
                        4, 5, lookupKey);
            } else {
                bindPhoto(view, cursor);
                view.showPhoneticName(cursor, 10);
            }
        } else {
            // Later rows hide the name, photo and phonetic name, so a recycled view does not keep
            // an earlier contact's details.
            unbindView(view);
            view.removePhotoView(true, false);
            view.hidePhoneticName();
        }

        bindPhoneDetails(view, cursor);

        // Marks the last row in a run of rows for the same contact.
        view.setLastInGroup(isLastEntry);

        // Snippets appear only on a group's first row in search. All other rows clear the snippet
        // so recycled views show none.
        if (isFirstEntry && isSearchMode()) {
            bindSearchMatch(view, cursor);
        } else {
            view.setSnippet(null, 0);
        }
    }

    /**
     * Shows a snippet only when the text from columns 11 and 12 contains the query exactly, case
     * included; an empty query matches any text.
     */
    protected void bindSearchMatch(ContactListItemView view, Cursor cursor) {
        String searchText = buildSearchText(cursor);
        String query = getQueryString();
        if (searchText.contains(query)) {
            view.showSnippet(cursor, searchText,
                    11, 12);
        } else {
            view.setSnippet(null, 0);
        }
    }

    /**
     * Joins non-empty columns 11 and 12 with ", ". "123" and "Work" give "123, Work", a single
     * value stands alone, and neither gives "".
     */
    private String buildSearchText(Cursor cursor) {
        StringBuilder sb = new StringBuilder();
        String num = cursor.getString(11);
        String numName = cursor.getString(12);
        if (!TextUtils.isEmpty(num)) {
            sb.append(num);
        }
        if (!TextUtils.isEmpty(numName)) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(numName);
        }
        return sb.toString();
    }

    /**
     * Builds the phone details for the given cursor, and binds to the given view.
     *
     * @param view Existing ContactListItemView to be bound to the details
     * @param cursor The Cursor containing a phone
     */
    protected void bindPhoneDetails(ContactListItemView view, Cursor cursor) {
        // The label is cleared because all details go into the data view text.
        view.setLabel(null);
        StringBuilder phoneBriefInfo = new StringBuilder();
        String mobileNumber = cursor.getString(3);
        // The location comes from the same column 3 number that is displayed. It is appended only
        // when the version check is false and the location is non-empty.
        String geolocation = miui.telephony.PhoneNumberUtils2.getLocation(
                getContext(), cursor.getString(3));
        phoneBriefInfo.append(mobileNumber);
        if (!ContactsUtils.isMiuiVersion14Or15() && !TextUtils.isEmpty(geolocation)) {
            phoneBriefInfo.append("  ");
            phoneBriefInfo.append(geolocation);
        }
        int isSuperPrimary = cursor.getInt(8);
        int isPrimary = cursor.getInt(9);
        // The default-number note is added only when columns 8 and 9 are both 1.
        if (isSuperPrimary == 1 && isPrimary == 1) {
            // display default number
            phoneBriefInfo.append("  ");
            phoneBriefInfo.append(mContext.getResources().getString(R.string.phone_primary));
        }
        // display recent call number
        if (RecentCallChecker.getInstance().isRecentNumber(cursor, 4, 3)) {
            // Reached when the recent-call check, given contact id column 4 and number column 3,
            // reports a recent number.
            phoneBriefInfo.append("  ");
            phoneBriefInfo.append(mContext.getResources().getString(R.string.recent_number));
        }
        // The final text is the number, location, default note and recent note, each part after
        // the number preceded by two spaces.
        view.getDataView().setText(phoneBriefInfo.toString());
    }

    protected void bindSectionHeader(ContactListItemView view, int position) {
        view.setSectionHeader(getSectionHeader(position));
    }

    protected void bindDisplayName(ContactListItemView view, Cursor cursor) {
        view.showDisplayName(cursor, 7,
                getContactNameDisplayOrder());
    }

    protected void unbindView(ContactListItemView view) {
        view.hideDisplayName();
    }

    protected void bindPhoto(ContactListItemView view, Cursor cursor) {
        // Set the photo, if available
        long photoId = 0;
        // A null photo id stays 0; the loader also gets the lookup key from column 7.
        if (!cursor.isNull(6)) {
            photoId = cursor.getLong(6);
        }
        getPhotoLoader().loadThumbnail(view.getPhotoView(),
                photoId, false, cursor.getString(7));
    }

    public void setPhotoPosition(ContactListItemView.PhotoPosition photoPosition) {
        // Only views created after this call pick up the new position, because newView reads it at
        // creation.
        this.photoPosition = photoPosition;
    }

    /**
     * @see #configureLoader(CursorLoader, long)
     */
    public void setUseAlternateProvider(boolean useAlternateProvider) {
        this.useAlternateProvider = useAlternateProvider;
    }
}
