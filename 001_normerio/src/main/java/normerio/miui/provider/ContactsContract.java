package normerio.miui.provider;

import android.content.ContentResolver;
import android.content.EntityIterator;
import android.database.Cursor;
import android.net.Uri;

/**
 * The contract of the contacts provider (authority com.android.contacts), under the names that
 * the library's callers use. Its tables, columns and URIs are the framework contract's.
 */
public final class ContactsContract {
    public static final Uri AUTHORITY_URI = android.provider.ContactsContract.AUTHORITY_URI;

    private ContactsContract() {
    }

    public static final class Contacts {
        public static final Uri CONTENT_URI = android.provider.ContactsContract.Contacts.CONTENT_URI;
        public static final String STARRED = android.provider.ContactsContract.Contacts.STARRED;

        private Contacts() {
        }

        public static Uri getLookupUri(ContentResolver resolver, Uri contactUri) {
            return android.provider.ContactsContract.Contacts.getLookupUri(resolver, contactUri);
        }

        public static Uri lookupContact(ContentResolver resolver, Uri lookupUri) {
            return android.provider.ContactsContract.Contacts.lookupContact(resolver, lookupUri);
        }
    }

    public static final class RawContacts {
        public static final Uri CONTENT_URI = android.provider.ContactsContract.RawContacts.CONTENT_URI;
        public static final String _ID = android.provider.ContactsContract.RawContacts._ID;
        public static final String ACCOUNT_TYPE = android.provider.ContactsContract.RawContacts.ACCOUNT_TYPE;
        public static final String DELETED = android.provider.ContactsContract.RawContacts.DELETED;
        public static final String DISPLAY_NAME_PRIMARY = android.provider.ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY;

        private RawContacts() {
        }

        public static EntityIterator newEntityIterator(Cursor cursor) {
            return android.provider.ContactsContract.RawContacts.newEntityIterator(cursor);
        }
    }

    public static final class RawContactsEntity {
        public static final Uri CONTENT_URI = android.provider.ContactsContract.RawContactsEntity.CONTENT_URI;

        private RawContactsEntity() {
        }
    }

    public static final class Data {
        public static final Uri CONTENT_URI = android.provider.ContactsContract.Data.CONTENT_URI;
        public static final String CONTACT_ID = android.provider.ContactsContract.Data.CONTACT_ID;
        public static final String RAW_CONTACT_ID = android.provider.ContactsContract.Data.RAW_CONTACT_ID;
        public static final String MIMETYPE = android.provider.ContactsContract.Data.MIMETYPE;

        private Data() {
        }
    }

    public static final class Groups {
        public static final Uri CONTENT_URI = android.provider.ContactsContract.Groups.CONTENT_URI;
        public static final Uri CONTENT_SUMMARY_URI = android.provider.ContactsContract.Groups.CONTENT_SUMMARY_URI;
        public static final String _ID = android.provider.ContactsContract.Groups._ID;
        public static final String TITLE = android.provider.ContactsContract.Groups.TITLE;
        public static final String ACCOUNT_NAME = android.provider.ContactsContract.Groups.ACCOUNT_NAME;
        public static final String ACCOUNT_TYPE = android.provider.ContactsContract.Groups.ACCOUNT_TYPE;
        public static final String DATA_SET = android.provider.ContactsContract.Groups.DATA_SET;
        public static final String DELETED = android.provider.ContactsContract.Groups.DELETED;
        public static final String AUTO_ADD = android.provider.ContactsContract.Groups.AUTO_ADD;
        public static final String FAVORITES = android.provider.ContactsContract.Groups.FAVORITES;

        private Groups() {
        }

        public static EntityIterator newEntityIterator(Cursor cursor) {
            return android.provider.ContactsContract.Groups.newEntityIterator(cursor);
        }
    }

    public static final class CommonDataKinds {
        private CommonDataKinds() {
        }

        public static final class Phone {
            public static final Uri CONTENT_URI = android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            public static final String _ID = android.provider.ContactsContract.CommonDataKinds.Phone._ID;

            private Phone() {
            }
        }

        public static final class GroupMembership {
            public static final String CONTENT_ITEM_TYPE = android.provider.ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE;

            private GroupMembership() {
            }
        }
    }

    public static final class SyncState {
        public static final Uri CONTENT_URI = android.provider.ContactsContract.SyncState.CONTENT_URI;

        private SyncState() {
        }
    }

    public static final class Directory {
        public static final Uri CONTENT_URI = android.provider.ContactsContract.Directory.CONTENT_URI;

        private Directory() {
        }
    }

    public static final class ProviderStatus {
        public static final Uri CONTENT_URI = android.provider.ContactsContract.ProviderStatus.CONTENT_URI;

        private ProviderStatus() {
        }
    }

    public static final class DisplayPhoto {
        public static final Uri CONTENT_MAX_DIMENSIONS_URI = android.provider.ContactsContract.DisplayPhoto.CONTENT_MAX_DIMENSIONS_URI;

        private DisplayPhoto() {
        }
    }
}
