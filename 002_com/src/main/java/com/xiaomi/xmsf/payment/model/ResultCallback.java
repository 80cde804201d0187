/*
 * Wraps a remote IAuthCallback so an AccountSession can report results and errors to its caller,
 * and can itself be put in a Parcel as the underlying binder. RemoteExceptions from the remote
 * side are caught and dropped, so delivery is best effort and never throws.
 */
package com.xiaomi.xmsf.payment.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import miui.net.PaymentManagerResponseStub;
import miui.net.IAuthCallback;

public class ResultCallback implements Parcelable {
    private IAuthCallback callback;

    public ResultCallback(IAuthCallback callback) {
        this.callback = callback;
    }

    /**
     * Rebuilds the callback from the binder written by writeToParcel.
     */
    ResultCallback(Parcel parcel) {
        this.callback = PaymentManagerResponseStub.asInterface(parcel.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void onResult(Bundle result) {
        try {
            this.callback.onResult(result);
        } catch (RemoteException ignored) {
        }
    }

    public void onError(int code, String msg) {
        notifyError(code, msg, null);
    }

    /**
     * A null result is replaced by an empty Bundle, so onAuthError always receives a non-null
     * bundle.
     */
    public void notifyError(int code, String msg, Bundle result) {
        final Bundle bundle = result == null ? new Bundle() : result;
        try {
            this.callback.onAuthError(code, msg, bundle);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(this.callback.asBinder());
    }

    public static final Parcelable.Creator<ResultCallback> CREATOR = new DebugLog();
}
