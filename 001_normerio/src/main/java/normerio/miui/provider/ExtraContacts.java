package normerio.miui.provider;

import android.content.Context;
import android.net.Uri;

import miui.provider.AccountSyncStateContract;
import miui.provider.ContactsUris2;
import miui.provider.GroupNames;
import miui.provider.NicknameContract;
import miui.provider.SearchT9Contract;

/**
 * The app's additions to the contacts contract under the names that the library's callers use:
 * the SIM and default accounts, nicknames, recent and migrated contacts, the T9 index rebuild.
 */
public final class ExtraContacts {
    private ExtraContacts() {
    }

    public static final class Contacts {
        public static final Uri CONTENT_RECENT_CONTACTS_URI = ContactsUris2.RECENT_CONTACTS_URI;
        public static final Uri CONTENT_MIGRAGE_CONTACTS = ContactsUris2.MIGRATE_CONTACTS_URI;

        private Contacts() {
        }
    }

    public static final class AccountSyncState {
        public static final Uri CONTENT_URI = AccountSyncStateContract.CONTENT_URI;

        private AccountSyncState() {
        }
    }

    public static final class Groups {
        private Groups() {
        }

        /** The system groups' titles (Contacts, Friends, Family, Coworkers) in the user's language. */
        public static String translateGroupName(Context context, String title, String accountName) {
            return GroupNames.getGroupName(context, title, title);
        }
    }

    public static final class Nickname {
        public static final Uri CONTENT_URI = NicknameContract.CONTENT_URI;

        private Nickname() {
        }
    }

    public static final class SmartDialer {
        public static final Uri CONTENT_REBUILDT9_URI = SearchT9Contract.REBUILD_T9_INDEX_URI;

        private SmartDialer() {
        }
    }

    public static final class SimAccount {
        public static final String NAME = miui.provider.SimAccount.NAME;
        public static final String TYPE = miui.provider.SimAccount.TYPE;
        public static final String URI_ADN2 = miui.provider.SimAccount.ADN_URI;

        private SimAccount() {
        }
    }

    public static final class DefaultAccount {
        public static final String NAME = miui.provider.DefaultAccount.NAME;
        public static final String TYPE = miui.provider.DefaultAccount.TYPE;

        private DefaultAccount() {
        }
    }
}
