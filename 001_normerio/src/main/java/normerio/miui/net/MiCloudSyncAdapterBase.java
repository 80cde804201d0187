package normerio.miui.net;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import normerio.miui.net.exception.MiCloudServerException;

/**
 * The base of the cloud sync adapters: it takes the account's cloud token (of the auth type given
 * to the constructor) before each sync, and gives the subclass the account, the token, the sync
 * result, the activated numbers and phone tickets of the SIMs, and the Wi-Fi state.
 */
public abstract class MiCloudSyncAdapterBase extends AbstractThreadedSyncAdapter {
    private static final String TAG = "MiCloudSyncAdapterBase";
    private static final int SIM_SLOTS = 2;

    private final String mAuthType;
    protected Context mContext;
    protected ContentResolver mResolver;
    protected Account mAccount;
    protected ExtendedAuthToken mExtToken;
    protected SyncResult mSyncResult;
    /** The phone ticket of the number each SIM slot was activated with; null when not activated. */
    protected String[] mTickets = new String[SIM_SLOTS];
    /** The number each SIM slot was activated with; null when not activated. */
    protected String[] mNumbers = new String[SIM_SLOTS];

    public MiCloudSyncAdapterBase(Context context, boolean autoInitialize, String authType) {
        super(context, autoInitialize);
        mContext = context;
        mResolver = context.getContentResolver();
        mAuthType = authType;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) {
        mAccount = account;
        mSyncResult = syncResult;
        mExtToken = null;
        try {
            String token = AccountManager.get(mContext).blockingGetAuthToken(account, mAuthType, true);
            mExtToken = ExtendedAuthToken.parse(token);
        } catch (Exception e) {
            Log.w(TAG, "cannot get the auth token of " + mAuthType, e);
        }
        if (mExtToken == null) {
            syncResult.stats.numAuthExceptions++;
            return;
        }
        try {
            onPerformMiCloudSync(extras);
        } catch (MiCloudServerException e) {
            Log.w(TAG, "sync failed", e);
            syncResult.stats.numIoExceptions++;
        }
    }

    protected abstract void onPerformMiCloudSync(Bundle extras) throws MiCloudServerException;

    /**
     * Fills mNumbers and mTickets from the cloud manager service, one SIM slot after the other.
     * False when the service could not be asked.
     */
    protected boolean getPhoneInfo() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        int slots = tm == null ? 1 : Math.min(SIM_SLOTS, Math.max(1, tm.getPhoneCount()));
        CloudManager manager = CloudManager.get(mContext);
        for (int i = 0; i < SIM_SLOTS; i++) {
            mNumbers[i] = null;
            mTickets[i] = null;
            if (i >= slots) {
                continue;
            }
            try {
                Bundle result = manager.getActivatedPhoneNumber(i).getResult();
                if (result != null) {
                    mNumbers[i] = result.getString("activate_phone");
                    mTickets[i] = result.getString("phone_ticket");
                }
            } catch (Exception e) {
                Log.w(TAG, "cannot get the activated phone of sim " + i, e);
                return false;
            }
        }
        return true;
    }

    protected boolean isWifiAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
