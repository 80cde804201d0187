package ixtavex.android.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import miui.provider.PrivateAddressesContract;

/**
 * The contract of the app's own message providers (com.xiaomi.mms.providers.*): the SMS, MMS,
 * conversation and combined tables, and the broadcast that asks for MMS previews.
 */
public final class Telephony {
    /** Broadcast that asks for the previews of the MMS whose ids are in the "_id" extra. */
    public static final String MAKE_MMS_PREVIEW = "com.xiaomi.mms.providers.Telephony.MAKE_MMS_PREVIEW";

    private Telephony() {
    }

    public static final class Sms {
        public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");
        private static final int STATUS_NONE = -1;
        private static final int STATUS_PENDING = 32;

        private Sms() {
        }

        public static Uri addMessageToUri(ContentResolver resolver, Uri uri, String address, String body,
                String subject, Long date, boolean read, boolean deliveryReport, long threadId) {
            return addMessageToUri(resolver, uri, address, body, subject, date, read, deliveryReport, threadId, -1);
        }

        /**
         * Stores a message in the box that uri names; a delivery report leaves its status
         * pending, a thread id of -1 lets the provider pick the thread, and a SIM index of -1
         * records none.
         */
        public static Uri addMessageToUri(ContentResolver resolver, Uri uri, String address, String body,
                String subject, Long date, boolean read, boolean deliveryReport, long threadId, int simIndex) {
            ContentValues values = new ContentValues(8);
            values.put("address", address);
            if (date != null) {
                values.put("date", date);
            }
            values.put("read", read ? 1 : 0);
            values.put("subject", subject);
            values.put("body", body);
            values.put("status", deliveryReport ? STATUS_PENDING : STATUS_NONE);
            if (threadId != -1L) {
                values.put("thread_id", threadId);
            }
            if (simIndex >= 0) {
                values.put("sim_id", simIndex);
            }
            return resolver.insert(uri, values);
        }
    }

    public static final class Mms {
        public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider");

        private Mms() {
        }

        public static boolean isEmailAddress(String address) {
            return android.provider.Telephony.Mms.isEmailAddress(address);
        }

        public static String extractAddrSpec(String address) {
            return android.provider.Telephony.Mms.extractAddrSpec(address);
        }

        public static final class Inbox {
            public static final Uri CONTENT_URI = Uri.withAppendedPath(Mms.CONTENT_URI, "inbox");

            private Inbox() {
            }
        }
    }

    public static final class MmsSms {
        public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider");

        private MmsSms() {
        }
    }

    public static final class Threads {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(MmsSms.CONTENT_URI, "conversations");

        private Threads() {
        }
    }

    public static final class PrivateAddresses {
        public static final Uri CONTENT_URI = PrivateAddressesContract.CONTENT_URI;

        private PrivateAddresses() {
        }
    }

    public static final class SimCards {
        public static final Uri CONTENT_URI = miui.provider.SimCards.CONTENT_URI;

        private SimCards() {
        }
    }
}
