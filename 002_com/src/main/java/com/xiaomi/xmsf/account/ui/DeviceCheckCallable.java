/*
 * Decides whether the device's SIM can be used for phone registration and returns an integer code
 * under the key result in a Bundle. It looks up a phone number from the device and SIM ids through
 * CloudHelper, then asks whether that number is available. When it is not available, it marks the
 * SIM id in preferences.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.Callable;

import com.xiaomi.xmsf.account.cloud.CloudHelper;
import com.xiaomi.xmsf.account.cloud.PrefsHelper;
import normerio.miui.net.exception.InvalidResponseException;
import miui.telephony.exception.IllegalDeviceException;

class DeviceCheckCallable implements Callable<Bundle> {
    final RegisterAgreementFragment fragment;

    DeviceCheckCallable(RegisterAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Bundle call() throws IllegalDeviceException {
        // -1 is left when no case below sets a code: a ready SIM whose number is available, or a
        // lookup that returns an empty number without throwing.
        int result = -1;

        Context context = fragment.getActivity();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any SIM state other than ready yields 4 without calling CloudHelper.
        if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            result = 4;
        } else {
            String imei = miui.telephony.TelephonyIdHelper.getDeviceId(context);
            String iccid = miui.telephony.TelephonyIdHelper.getSimId(context);

            String phoneNumber = null;
            try {
                // If this throws, phoneNumber stays null and the availability check is skipped, so
                // 2 (IO) or 3 (server) here is final.
                phoneNumber = CloudHelper.fetchPhoneNumber(imei, iccid);
            } catch (IOException e) {
                Log.e("SelectNewAccountTypeFragment", "failed to check device due to IO error");
                result = 2;
            } catch (InvalidResponseException e) {
                Log.e("SelectNewAccountTypeFragment", "failed to check device due to server error");
                result = 3;
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                try {
                    boolean success = CloudHelper.isPhoneAvailable(fragment.getActivity(), phoneNumber, iccid);
                    // An unavailable number stores reg_sim_id_ plus the ICCID as true and sets 1;
                    // an available one leaves the result at -1.
                    if (!success) {
                        PrefsHelper.saveBoolean(fragment.getActivity(), "reg_sim_id_" + iccid, true);
                    }
                    if (!success) {
                        result = 1;
                    }
                } catch (IOException e) {
                    Log.e("SelectNewAccountTypeFragment", "failed to check phone due to IO error");
                    result = 2;
                } catch (InvalidResponseException e) {
                    Log.e("SelectNewAccountTypeFragment", "failed to check device due to server error");
                    result = 3;
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        return bundle;
    }
}
