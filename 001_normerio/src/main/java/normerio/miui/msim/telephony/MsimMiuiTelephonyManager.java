/*
 * Exposes per-slot telephony information for a dual-SIM device, mostly by delegating to
 * MsimMiuiUtils and the SIM info table in TelephonyEx, with a few local fallbacks. The slot count
 * is fixed at 2. Whether a SIM is present is inferred from a non-empty ICC id. A missing device id
 * falls back to a UUID from UUIDHelper, while a missing SIM id is raised as
 * IllegalDeviceException. Messages are stored through the ixtavex Telephony provider call that
 * accepts a slot index.
 */
package normerio.miui.msim.telephony;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.Log;

import ixtavex.android.provider.Telephony;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.debug.DebugException;
import com.xiaomi.common.library.info.UUIDHelper;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.provider.TelephonyEx;
import normerio.miui.telephony.exception.IllegalDeviceException;

class MsimMiuiTelephonyManager implements IMiuiTelephonyManager {
    private Context mContext;

    public MsimMiuiTelephonyManager(Context context) {
        mContext = context;
    }

    @Override
    public int getSimCount() {
        // The count is fixed at two, so callers iterate slots 0 and 1 against the per-slot methods
        // below.
        return 2;
    }

    @Override
    public String getSimOperator(int simIndex) {
        return MsimMiuiUtils.getInstance().getSimOperator(simIndex);
    }

    @Override
    public String getNetworkOperator(int simIndex) {
        return MsimMiuiUtils.getInstance().getNetworkOperator(simIndex);
    }

    @Override
    public String getLine1Number(int simIndex) {
        return MsimMiuiUtils.getInstance().getLine1Number(simIndex);
    }

    @Override
    public int getSimState(int simIndex) {
        return MsimMiuiUtils.getInstance().getSimState(simIndex);
    }

    @Override
    public String blockingGetDeviceId(int simIndex) throws IllegalDeviceException {
        String id = MsimMiuiUtils.getInstance().getDeviceId(simIndex);
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the fallback.
        if(TextUtils.isEmpty(id)) {
            // When the slot reports no device id, the identifier from UUIDHelper for this context
            // is returned instead. Unlike blockingGetSimId, no exception is raised here.
            id = UUIDHelper.getUUID(mContext);
        }
        return id;
    }

    @Override
    public String blockingGetSimId(int simIndex) throws IllegalDeviceException {
        String id = MsimMiuiUtils.getInstance().getIccId(simIndex);
        // A null or empty ICC id is treated as a failure and reported as an exception rather than
        // returned.
        if(TextUtils.isEmpty(id)) {
            throw new IllegalDeviceException("failed to get sim id");
        }
        return id;
    }

    @Override
    public String getSimId(int simIndex) {
        // The non-blocking counterpart returns the raw ICC id, which may be null or empty, and
        // never throws.
        return MsimMiuiUtils.getInstance().getIccId(simIndex);
    }

    @Override
    public boolean isSimInserted(int simIndex) {
        // A slot counts as inserted only when its ICC id is non-empty; getSimState is not
        // consulted.
        return !TextUtils.isEmpty(getSimId(simIndex));
    }

    @Override
    public int getSimIconRes(int simIndex) {
        return MsimMiuiUtils.getInstance().getSimIconRes(mContext, simIndex);
    }

    @Override
    public String getSimDisplayName(int simIndex) {
        // Looks up the SIMInfo row for the slot. When there is none, the display name is null
        // rather than a default.
        TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoBySlot(mContext, simIndex);
        return simInfo != null ? simInfo.mDisplayName : null;
    }

    @Override
    public int getDataState(int simIndex) {
        return MsimMiuiUtils.getInstance().getDataState(simIndex);
    }

    @Override
    public int getCallState(int simIndex) {
        return  MsimMiuiUtils.getInstance().getCallState(simIndex);
    }

    @Override
    public void listen(PhoneStateListener listener, int events, int simIndex) {
        MsimMiuiUtils.getInstance().listen(listener, events, simIndex);
    }

    @Override
    public boolean isNetworkRoaming(int simIndex) {
        return MsimMiuiUtils.getInstance().isNetworkRoaming(simIndex);
    }
    
    @Override
    public String getScAddress(int simIndex) {
        return MsimMiuiUtils.getInstance().getScAddress(simIndex);
    }
    
    @Override
    public boolean setScAddress(String address, int simIndex) {
        return MsimMiuiUtils.getInstance().setScAddress(address, simIndex);
    }
    
    @Override
    public String getSubscriberId(int simIndex) {
        return MsimMiuiUtils.getInstance().getSubscriberId(simIndex);
    }
    
    @Override
    public Uri addMessageToUri(ContentResolver resolver, Uri uri, String address, String body,
            String subject, Long date, boolean read, boolean status, long threadId, int simIndex) {
        // In debug builds a DebugException is attached to the log, so the call stack leading to
        // the SMS insert is recorded.
        if (CommonConstants.IS_DEBUG) {
            Log.i("MsimMiuiTelephonyManager", "addMessageToUri "
                    + " call Telephony.Sms.addMessageToUri which call sms insert...",
                    new DebugException());
        }
        // This ixtavex variant takes simIndex, so the stored message keeps the slot it came from.
        return Telephony.Sms.addMessageToUri(resolver, uri, address, body, subject, date, read, status,
                threadId, simIndex);
    }
}
