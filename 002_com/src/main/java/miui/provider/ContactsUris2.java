/*
 * Collects contacts content URIs as interface constants. CONTENT_URI is built directly from the
 * com.android.contacts authority, and four URIs extend it with group and account paths. Three more
 * are built from ProviderAuthorities.AUTHORITY_URI with a contacts/ path prefix.
 */
package miui.provider;

import android.net.Uri;

public interface ContactsUris2 {

    /**
     * Built from the literal authority string instead of ProviderAuthorities, so the group and
     * account URIs below depend only on this literal.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");

    public static final Uri GROUP_ID_URI = Uri.withAppendedPath(CONTENT_URI, "group_id");

    public static final Uri GROUP_IDS_URI = Uri.withAppendedPath(CONTENT_URI, "group_ids");

    public static final Uri ACCOUNT_NOT_GROUP_URI =
            Uri.withAppendedPath(CONTENT_URI, "account_not_group");

    public static final Uri ACCOUNT_URI = Uri.withAppendedPath(CONTENT_URI, "account");

    public static final Uri RECENT_CONTACTS_URI =
            Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "contacts/recent_contacts");

    public static final Uri ACCOUNT_COUNT_URI =
            Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "contacts/account_count");

    public static final Uri MIGRATE_CONTACTS_URI =
            Uri.withAppendedPath(ProviderAuthorities.AUTHORITY_URI, "contacts/migrate_contacts");
}
