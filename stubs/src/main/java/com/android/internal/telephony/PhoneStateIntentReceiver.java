package com.android.internal.telephony;

import android.content.Context;
import android.os.Handler;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Stand-in for the framework's hidden PhoneStateIntentReceiver, which Android 15 no longer has:
 * follows the service state and the signal strength through the telephony listener and sends the
 * requested messages to the handler when they change.
 */
public class PhoneStateIntentReceiver {
    private final TelephonyManager telephony;
    private final Handler handler;
    private ServiceState serviceState = new ServiceState();
    private SignalStrength signalStrength;
    private int signalStrengthWhat = -1;
    private int serviceStateWhat = -1;

    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onServiceStateChanged(ServiceState state) {
            serviceState = state;
            if (serviceStateWhat >= 0) {
                handler.sendEmptyMessage(serviceStateWhat);
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength strength) {
            signalStrength = strength;
            if (signalStrengthWhat >= 0) {
                handler.sendEmptyMessage(signalStrengthWhat);
            }
        }
    };

    public PhoneStateIntentReceiver(Context context, Handler handler) {
        this.telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.handler = handler;
    }

    public void notifySignalStrength(int what) {
        signalStrengthWhat = what;
    }

    public void notifyServiceState(int what) {
        serviceStateWhat = what;
    }

    public void registerIntent() {
        telephony.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE
                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public void unregisterIntent() {
        telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    public ServiceState getServiceState() {
        return serviceState;
    }

    /** -1 while no strength is known. */
    public int getSignalStrengthDbm() {
        CellSignalStrength cell = firstCell();
        return cell == null ? -1 : cell.getDbm();
    }

    /** -1 while no strength is known. */
    public int getSignalStrengthLevelAsu() {
        CellSignalStrength cell = firstCell();
        return cell == null ? -1 : cell.getAsuLevel();
    }

    private CellSignalStrength firstCell() {
        if (signalStrength == null) {
            return null;
        }
        List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
        return cells.isEmpty() ? null : cells.get(0);
    }
}
