package miui.msim.provider;

import android.net.Uri;

import normerio.miui.msim.provider.TelephonyEx;

/** The SIM info table's address, watched for changes of the inserted cards. */
public class SubInfoUris {
    public static final Uri CONTENT_URI = TelephonyEx.SimInfo.CONTENT_URI;
}
