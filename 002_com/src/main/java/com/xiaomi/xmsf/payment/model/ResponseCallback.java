/*
 * Wraps the caller's IAuthCallback binder so that a PaymentSession can send results and errors
 * back, and so that the wrapper can cross a Parcel. writeToParcel writes the binder, and the
 * Parcel constructor turns it back into an interface through PaymentManagerResponseStub.
 */
package com.xiaomi.xmsf.payment.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import miui.net.IAuthCallback;
import miui.net.PaymentManagerResponseStub;

@SuppressWarnings("unused")
public class ResponseCallback implements Parcelable {
    public static final Creator<ResponseCallback> CREATOR = new OnlineDataLoadTask();

    private IAuthCallback responseStub;

    public ResponseCallback(IAuthCallback callback) {
        this.responseStub = callback;
    }

    ResponseCallback(Parcel in) {
        responseStub = PaymentManagerResponseStub
                .asInterface(in.readStrongBinder());
    }

    public void onResult(Bundle result) {
        try {
            // A RemoteException, for example when the caller's process has died, is swallowed, so
            // the result is dropped without notice.
            responseStub.onResult(result);
        } catch (RemoteException e) {
        }
    }

    public void onError(int errorCode, String errorMessage) {
        onError(errorCode, errorMessage, null);
    }

    public void onError(int errorCode, String errorMessage, Bundle extras) {
        // The two-argument onError arrives here with null, which becomes an empty Bundle, so the
        // remote side always receives an extras bundle.
        if (extras == null) {
            extras = new Bundle();
        }
        try {
            responseStub.onAuthError(errorCode, errorMessage, extras);
        } catch (RemoteException e) {
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeStrongBinder(responseStub.asBinder());
    }
}
