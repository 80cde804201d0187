/*
 * Checks whether the SIM in the first slot can be used for registration. It first requires a ready
 * SIM, then asks the server through CloudHelper which phone number is bound to the device id and
 * SIM id. It then asks whether that number is unregistered for the SIM. The outcome is a single
 * integer under the "result" key of the returned Bundle. Its telephony and network calls block,
 * which makes it unsuitable for the main thread.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.xmsf.account.activation.CloudHelper;
import com.xiaomi.xmsf.account.cloud.PrefsHelper;

import java.io.IOException;
import java.util.concurrent.Callable;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.telephony.MiuiTelephonyManager;
import normerio.miui.net.exception.InvalidResponseException;
import normerio.miui.telephony.ExtraTelephonyManager;
import normerio.miui.telephony.exception.IllegalDeviceException;

class SimCheckCallable implements Callable<Bundle> {
    final RegisterAgreementFragment host;

    SimCheckCallable(RegisterAgreementFragment host){
        this.host = host;
    }

    @Override
    public Bundle call() throws IllegalDeviceException {
        // -1: ok, 1: phone error, 2: IO error, 3: server error, 4: SIM not ready
        int errorType = -1;
        Activity activity = host.getActivity();

        // check SIM status
        if (MiuiTelephonyManager.getInstance(activity).getSimState(MsimMiuiUtils.SLOT_ID_1) != TelephonyManager.SIM_STATE_READY) {
            errorType =  4;
        } else {
            // fetch device id and ICCID first
            final String deviceId = ExtraTelephonyManager.blockingGetDeviceId(activity);
            final String iccId = ExtraTelephonyManager.blockingGetSimId(activity);

            String phone = null;

            // query the phone number bound to this device and SIM
            try {
                // A failure here leaves phone null, so the second check is skipped and the IO or
                // server code stands.
                phone = CloudHelper.queryPhoneByImsi(deviceId, iccId);
                errorType = -1;
            } catch (IOException e) {
                Log.e("SelectNewAccountTypeFragment", "failed to check device due to IO error");
                errorType = 2;
            } catch (InvalidResponseException e) {
                Log.e("SelectNewAccountTypeFragment", "failed to check device due to server error");
                errorType = 3;
            }

            // A null or empty phone with no exception keeps -1, so a SIM with no bound number
            // counts as usable.
            if (!TextUtils.isEmpty(phone)) {
                // check the phone number against the SIM
                try {
                    boolean isUnregistered = CloudHelper.isSimUnregistered(host.getActivity(), phone, iccId);

                    // remember that this ICCID is already registered
                    if (!isUnregistered) {
                        // For example, with iccId X and a registered SIM, reg_sim_id_X is saved as
                        // true and the result becomes 1.
                        PrefsHelper.saveBoolean(host.getActivity(), "reg_sim_id_" + iccId, true);
                    }

                    errorType = isUnregistered ? -1 : 1;
                } catch (IOException e) {
                    Log.e("SelectNewAccountTypeFragment", "failed to check phone due to IO error");
                    errorType = 2;
                } catch (InvalidResponseException e) {
                    Log.e("SelectNewAccountTypeFragment", "failed to check device due to server error");
                    errorType = 3;
                }
            }
        }

        Bundle ret = new Bundle();
        ret.putInt("result", errorType);
        return ret;
    }
}
