package normerio.miui.provider.yellowpage;

import android.net.Uri;

/**
 * The tables of the yellow page provider (authority miui.yellowpage) under the names that this
 * package's callers use; each extends the miui.provider.yellowpage interface of the same table.
 */
public final class YellowPageContract {
    public static final String AUTHORITY = "miui.yellowpage";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    private YellowPageContract() {
    }

    public interface YellowPage extends miui.provider.yellowpage.YellowPage {
    }

    public interface Cache extends miui.provider.yellowpage.YellowPageCache {
    }

    public interface PhoneUsage extends miui.provider.yellowpage.PhoneUsage {
    }

    public interface UserArea extends miui.provider.yellowpage.UserArea {
    }

    public interface T9Lookup extends miui.provider.yellowpage.T9Lookup {
    }

    public interface Search extends miui.provider.yellowpage.Search {
    }

    public interface Provider extends miui.provider.yellowpage.YellowPageProvider {
    }

    public interface AntispamCategory extends miui.provider.yellowpage.AntispamCategory {
    }

    public interface AntispamNumber extends miui.provider.yellowpage.AntispamNumber {
        Uri CONTENT_PHONE_LOOKUP_URI = PHONE_LOOKUP_URI;
    }

    public interface AntispamWhiteList extends miui.provider.yellowpage.AntispamWhiteList {
        Uri CONTNET_URI = WHITE_LIST_URI;
    }

    public interface Navigation extends miui.provider.yellowpage.Navigation {
        Uri CONTENT_BANNER_URI = BANNER_URI;
        Uri CONTENT_URI_UPDATE = UPDATE_URI;
        Uri CONTENT_URI_BANNER_UPDATE = BANNER_UPDATE_URI;
    }

    public interface PhoneLookup {
        Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "phone_lookup");
    }

    public interface GPS {
        Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "gps");
    }
}
