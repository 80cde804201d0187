package normerio.miui.provider;

import android.content.Context;
import android.net.Uri;

import miui.provider.CallFilter;
import miui.provider.FirewallBlacklist;
import miui.provider.FirewallKeywords;
import miui.provider.FirewallWhitelist;
import miui.provider.MmsSmsUris;
import miui.provider.PrivateAddressesContract;

/**
 * The firewall and messaging tables, and the SMS filter, under the names that the library's
 * callers use; they are the ones of the app's firewall and MMS/SMS providers.
 */
public final class ExtraTelephony {
    private ExtraTelephony() {
    }

    /** @return 0 none, 1 muted, 2 rejected, 6 filtered, as CallFilter.getFilterType. */
    public static int getSmsBlockType(Context context, String address, String body) {
        return CallFilter.getFilterType(context, address, body);
    }

    public static boolean isServiceNumber(String address) {
        return CallFilter.isPublicServiceNumber(address);
    }

    public static final class Blacklist {
        public static final Uri CONTENT_URI = FirewallBlacklist.CONTENT_URI;

        private Blacklist() {
        }
    }

    public static final class Whitelist {
        public static final Uri CONTENT_URI = FirewallWhitelist.CONTENT_URI;

        private Whitelist() {
        }
    }

    public static final class Keyword {
        public static final Uri CONTENT_URI = FirewallKeywords.CONTENT_URI;

        private Keyword() {
        }
    }

    public static final class FirewallLog {
        public static final Uri CONTENT_URI = miui.provider.FirewallLog.CONTENT_URI;

        private FirewallLog() {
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

    public static final class MmsSms {
        public static final Uri BLOCKED_CONVERSATION_CONTENT_URI = MmsSmsUris.BLOCKED_THREAD_URI;

        private MmsSms() {
        }
    }
}
