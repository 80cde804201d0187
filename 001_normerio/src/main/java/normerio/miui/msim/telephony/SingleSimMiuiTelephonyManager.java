/*
 * Maps the per-slot telephony interface onto a single-SIM device. It forwards to the system
 * TelephonyManager fetched in the constructor, to ExtraTelephonyManager for ids, and to Device for
 * the carrier. Most methods check simIndex against SIM_COUNT, which is 1, so only slot 0 reaches
 * the system. Other indexes get a neutral answer such as null, SIM_STATE_ABSENT, DATA_UNKNOWN,
 * CALL_STATE_IDLE or false. The icon, display name and service-centre address return fixed values.
 * Messages are stored through the platform Telephony.Sms call, which takes no slot index.
 */
package normerio.miui.msim.telephony;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.debug.DebugException;

import normerio.miui.provider.yellowpage.utils.Device;
import normerio.miui.telephony.ExtraTelephonyManager;
import normerio.miui.telephony.exception.IllegalDeviceException;

class SingleSimMiuiTelephonyManager implements IMiuiTelephonyManager {
    private Context mContext;
    private TelephonyManager mTelephonyManager;
    private static final int SIM_COUNT = 1;
    
    public SingleSimMiuiTelephonyManager(Context context) {
        mContext = context;
        // Fetched once here, and every per-slot method below reads from this instance.
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public int getSimCount() {
        return SIM_COUNT;
    }

    @Override
    public String getSimOperator(int simIndex) {
        // simIndex is not checked, so the Device carrier is returned for any index, unlike
        // getNetworkOperator.
        return Device.getCarrier(mContext);
    }

    @Override
    public String getNetworkOperator(int simIndex) {
        // Only index 0 is valid because SIM_COUNT is 1. For example, simIndex 1 returns null
        // without querying the system.
        if (simIndex >= 0 && simIndex < SIM_COUNT) {
            return mTelephonyManager.getNetworkOperator();
        }
        return null;
    }

    @Override
    public String getLine1Number(int simIndex) {
        if (simIndex >= 0 && simIndex < SIM_COUNT) {
            return mTelephonyManager.getLine1Number();
        }
        return null;
    }

    @Override
    public int getSimState(int simIndex) {
        
        if (simIndex >= 0 && simIndex < SIM_COUNT) {
            return mTelephonyManager.getSimState();
        }
        // Out-of-range slots report SIM_STATE_ABSENT, so callers treat them as empty.
        return TelephonyManager.SIM_STATE_ABSENT;
    }

    @Override
    public String blockingGetDeviceId(int simIndex) throws IllegalDeviceException {
        if (simIndex >= 0 && simIndex < SIM_COUNT) {
            return ExtraTelephonyManager.blockingGetDeviceId(mContext);
        }
        // An invalid slot returns null, whereas the dual-SIM manager substitutes a UUID or throws.
        return null;
    }

    @Override
    public String blockingGetSimId(int simIndex) throws IllegalDeviceException {
        if (simIndex >= 0 && simIndex < SIM_COUNT) {
            return ExtraTelephonyManager.blockingGetSimId(mContext);
        }
        return null;
    }

    @Override
    public String getSimId(int simIndex) {
        if (simIndex >= 0 && simIndex < SIM_COUNT) {
            return ExtraTelephonyManager.getSimId(mContext);
        }
        return null;
    }

    @Override
    public boolean isSimInserted(int simIndex) {
        // The range check runs first so that an out-of-range index short-circuits. After that, a
        // slot counts as inserted only when its SIM id is non-empty.
        return simIndex >= 0 && simIndex < SIM_COUNT && !TextUtils.isEmpty(getSimId(simIndex));
    }

    @Override
    public int getSimIconRes(int simIndex) {
        return 0;
    }

    @Override
    public String getSimDisplayName(int simIndex) {
        return null;
    }

    @Override
    public int getDataState(int simIndex) {
        if (simIndex >= 0 && simIndex < SIM_COUNT) {
           return  mTelephonyManager.getDataState();
        }
        // An out-of-range slot gets DATA_UNKNOWN rather than a real connection state.
        return TelephonyManager.DATA_UNKNOWN;
    }

    @Override
    public int getCallState(int simIndex) {
        if (simIndex >= 0 && simIndex < SIM_COUNT) {
            return  mTelephonyManager.getCallState();
         }
         // An out-of-range slot reports idle, so it never appears to be in a call.
         return TelephonyManager.CALL_STATE_IDLE;
        
    }

    @Override
    public void listen(PhoneStateListener listener, int events, int simIndex) {
        if (simIndex >= 0 && simIndex < SIM_COUNT) {
            // The listener is registered only for slot 0; for other indexes nothing is registered
            // and no error is reported.
            mTelephonyManager.listen(listener, events);
        }
    }

    @Override
    public boolean isNetworkRoaming(int simIndex) {
        if (simIndex >= 0 && simIndex < SIM_COUNT) {
            return mTelephonyManager.isNetworkRoaming();
        }
        return false;
    }

    @Override
    public String getScAddress(int simIndex) {
        // Returns an empty string, not null, for every slot, and setScAddress correspondingly
        // always reports failure.
        return "";
    }
    
    @Override
    public boolean setScAddress(String address, int simIndex) {
        return false;
    }
    
    @Override
    public String getSubscriberId(int simIndex) {
        if (simIndex >= 0 && simIndex < SIM_COUNT) {
            return mTelephonyManager.getSubscriberId();
        }
        return null;
    }

    @Override
    public Uri addMessageToUri(ContentResolver resolver, Uri uri, String address, String body,
            String subject, Long date, boolean read, boolean status, long threadId, int simIndex) {
        if (CommonConstants.IS_DEBUG) {
            Log.i("SingleSimMiuiTelephonyManager", "addMessageToUri "
                    + " call Telephony.Sms.addMessageToUri which call sms insert...",
                    new DebugException());
        }
        // simIndex is dropped because the platform addMessageToUri has no slot parameter.
        return Telephony.Sms.addMessageToUri(resolver, uri, address, body, subject, date, read,
                status, threadId); 
    }
}
