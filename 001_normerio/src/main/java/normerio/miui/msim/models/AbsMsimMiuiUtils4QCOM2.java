package normerio.miui.msim.models;

import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

/**
 * Base for Qualcomm-style devices that hand out one TelephonyManager per slot instead of one
 * MSimTelephonyManager for all: each query goes to the slot's own manager with no slot argument.
 * A slot whose manager is missing answers as an absent SIM.
 */
public abstract class AbsMsimMiuiUtils4QCOM2 extends AbsMsimMiuiUtils4QCOM {

    protected abstract TelephonyManager getTelephonyManager(int slotId);

    protected SmsManager getSmsManager(int slotId) {
        return SmsManager.getDefault();
    }

    @Override
    public int getSimState(int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        return tm == null ? TelephonyManager.SIM_STATE_ABSENT : tm.getSimState();
    }

    @Override
    public String getSimSerialNumber(int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        return tm == null ? null : tm.getSimSerialNumber();
    }

    @Override
    public String getSubscriberId(int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        return tm == null ? null : tm.getSubscriberId();
    }

    @Override
    public String getDeviceId(int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        return tm == null ? null : tm.getDeviceId();
    }

    @Override
    public String getLine1Number(int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        return tm == null ? null : tm.getLine1Number();
    }

    @Override
    public String getSimOperator(int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        return tm == null ? null : tm.getSimOperator();
    }

    @Override
    public String getNetworkOperator(int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        return tm == null ? null : tm.getNetworkOperator();
    }

    @Override
    public int getCallState(int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        return tm == null ? TelephonyManager.CALL_STATE_IDLE : tm.getCallState();
    }

    @Override
    public int getDataState(int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        return tm == null ? TelephonyManager.DATA_DISCONNECTED : tm.getDataState();
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        return tm != null && tm.isNetworkRoaming();
    }

    @Override
    public boolean isSimInserted(int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        return tm != null && tm.hasIccCard();
    }

    @Override
    public void listen(PhoneStateListener listener, int events, int slotId) {
        TelephonyManager tm = getTelephonyManager(slotId);
        if (tm != null) {
            tm.listen(listener, events);
        }
    }
}
