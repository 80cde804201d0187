/*
 * Builds a cursor loader whose content URI, projection, selection, selection arguments and sort
 * order all come from one of three nested query classes, chosen by the query type passed to the
 * constructor. Each nested class pairs a four-column projection with index constants that give
 * each column's position, so cursor readers can fetch fields by constant rather than by name. The
 * static getters each switch on the same three query types and return the matching class's field,
 * which keeps the five arguments consistent with each other.
 */
package com.android.contacts.group;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;
import android.util.Log;

import com.android.contacts.group.SmartGroup.QueryType;

import normerio.miui.provider.ContactsContract.CommonDataKinds.Phone;
import normerio.miui.provider.ContactsContract.Contacts;
import normerio.miui.provider.ExtraContacts;

public class SmartGroupListLoader extends CursorLoader {
    private static final String TAG = "SmartGroupListLoader";

    public SmartGroupListLoader(Context context, QueryType queryType) {
        // The getters are static because they run as arguments to super(...), before this instance
        // exists.
        super(context, getUri(queryType), getColumns(queryType), getSelection(queryType),
                getSelectionArgs(queryType), getSortOrder(queryType));
        Log.v(TAG, "SmartGroupListLoader with query type: " + queryType);
    }

    /**
     * The query result.
     */
    public static final class LocationQuery {
        public static final Uri URI = Phone.CONTENT_URI;
        public static final String[] COLUMNS = {
            "contact_id",
            "data1",
            "photo_id",
            "display_name",
        };

        /**
         * Null selection, arguments and sort order mean the loader takes every row the URI
         * returns, in whatever order the provider gives by default.
         */
        public static final String SELECTION = null;
        public static final String[] SELECTION_ARGS = null;
        public static final String SORT_ORDER = null;

        /**
         * These indexes must track the COLUMNS order above; for example NUMBER = 1 reads "data1",
         * so reordering COLUMNS without updating them would read the wrong field.
         */
        public static final int CONTACT_ID = 0;
        public static final int NUMBER = 1;
        public static final int PHOTO_ID = 2;
        public static final int NAME = 3;
    }

    /**
     * The query result.
     */
    public static final class FrequencyQuery {
        public static final Uri URI = ExtraContacts.Contacts.CONTENT_RECENT_CONTACTS_URI;
        public static final String[] COLUMNS = {
            "_id",
            "last_time_contacted",
            "photo_id",
            "display_name",
        };

        public static final String SELECTION = null;
        public static final String[] SELECTION_ARGS = null;
        public static final String SORT_ORDER = null;

        /**
         * CONTACT_ID reads the "_id" column of the recent-contacts URI, not a "contact_id" column
         * as in LocationQuery.
         */
        public static final int CONTACT_ID = 0;
        public static final int LAST_TIME_CONTACTED = 1;
        public static final int PHOTO_ID = 2;
        public static final int NAME = 3;
    }

    /**
     * The query result.
     */
    public static final class CompanyQuery {
        public static final Uri URI = Contacts.CONTENT_URI;
        public static final String[] COLUMNS = {
            "_id",
            "company",
            "photo_id",
            "display_name",
        };

        public static final String SELECTION = null;
        public static final String[] SELECTION_ARGS = null;
        public static final String SORT_ORDER = null;

        /**
         * As in the other query classes, each index is the position of its name in COLUMNS, so
         * COMPANY = 1 reads "company".
         */
        public static final int CONTACT_ID = 0;
        public static final int COMPANY = 1;
        public static final int PHOTO_ID = 2;
        public static final int NAME = 3;
    }

    private static Uri getUri(QueryType queryType) {
        Uri uri = null;

        // There is no default branch, so a type outside these three cases returns a null URI; a
        // null queryType throws NullPointerException when the switch evaluates it.
        switch (queryType) {
            case QUERY_LOACTION:
                uri = LocationQuery.URI;
                break;
            case QUERY_FREQUENCY:
                uri = FrequencyQuery.URI;
                break;
            case QUERY_COMPANY:
                uri = CompanyQuery.URI;
                break;
        }
        return uri;
    }

    /**
     * Uses the same three cases as getUri, so the projection always belongs to the URI chosen for
     * the same type.
     */
    private static String[] getColumns(QueryType queryType) {
        String[] columns = null;
        switch (queryType) {
            case QUERY_LOACTION:
                columns = LocationQuery.COLUMNS;
                break;
            case QUERY_FREQUENCY:
                columns = FrequencyQuery.COLUMNS;
                break;
            case QUERY_COMPANY:
                columns = CompanyQuery.COLUMNS;
                break;
        }
        return columns;
    }

    /**
     * Every current case yields null, so the result is null whichever type is given.
     */
    private static String getSelection(QueryType queryType) {
        String selection = null;
        switch (queryType) {
            case QUERY_LOACTION:
                selection = LocationQuery.SELECTION;
                break;
            case QUERY_FREQUENCY:
                selection = FrequencyQuery.SELECTION;
                break;
            case QUERY_COMPANY:
                selection = CompanyQuery.SELECTION;
                break;
        }
        return selection;
    }

    /**
     * Selection arguments are null in all three classes, matching their null selections, which
     * have no placeholders to fill.
     */
    private static String[] getSelectionArgs(QueryType queryType) {
        String[] selectionArgs = null;
        switch (queryType) {
            case QUERY_LOACTION:
                selectionArgs = LocationQuery.SELECTION_ARGS;
                break;
            case QUERY_FREQUENCY:
                selectionArgs = FrequencyQuery.SELECTION_ARGS;
                break;
            case QUERY_COMPANY:
                selectionArgs = CompanyQuery.SELECTION_ARGS;
                break;
        }
        return selectionArgs;
    }

    /**
     * Each case returns null, so the provider's default sort order applies to every query type.
     */
    private static String getSortOrder(QueryType queryType) {
        String sortOrder = null;
        switch (queryType) {
            case QUERY_LOACTION:
                sortOrder = LocationQuery.SORT_ORDER;
                break;
            case QUERY_FREQUENCY:
                sortOrder = FrequencyQuery.SORT_ORDER;
                break;
            case QUERY_COMPANY:
                sortOrder = CompanyQuery.SORT_ORDER;
                break;
        }
        return sortOrder;
    }
}
