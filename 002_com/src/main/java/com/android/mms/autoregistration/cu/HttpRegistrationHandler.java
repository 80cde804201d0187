package com.android.mms.autoregistration.cu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.mms.autoregistration.RegistrationUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the device's registration (RegistrationUtils' JSON message) to the registration server
 * named by the stored address, on its own thread: 1 over Wi-Fi, 2 over the mobile network. The
 * result goes to the poll handler: 1 registered, 2 failed (arg1 = the kind of network).
 */
class HttpRegistrationHandler extends Handler {
    final DeviceManagerService service;
    final Handler resultHandler;

    HttpRegistrationHandler(DeviceManagerService service, Looper looper, Handler resultHandler) {
        super(looper);
        this.service = service;
        this.resultHandler = resultHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 && msg.what != 2) {
            super.handleMessage(msg);
            return;
        }
        boolean registered = post(RegistrationUtils.buildCuDataRegMessage(service.mContext, msg.what == 1 ? "WiFi" : "Mobile"));
        resultHandler.obtainMessage(registered ? 1 : 2, msg.what, 0).sendToTarget();
    }

    private boolean post(String body) {
        if (body == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(service.registrationStore.getAddress()).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            Log.d("HttpAutoRegistration", "registration answered " + code);
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Log.d("HttpAutoRegistration", "registration failed", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
