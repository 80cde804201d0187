package miui.net;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import normerio.miui.net.exception.AuthenticationFailureException;
import miui.net.exception.PaymentServiceFailureException;

import normerio.miui.net.exception.OperationCancelledException;

/**
 * One request to xmsf's payment service: start binds the service and runs doWork once it is
 * connected; the service's answer completes the future, and the callback, if any, hears of it on
 * the main thread. An error answer becomes a PaymentServiceFailureException with its code.
 */
abstract class AuthFuture extends FutureTask<Bundle> implements ResultProvider<Bundle>, ServiceConnection {
    static final String SERVICE_CLASS = "com.xiaomi.xmsf.payment.PaymentService";

    final PaymentManager owner;
    final Activity activity;
    Callback<Bundle> callback;
    private final IAuthCallback response = new AuthResponse(this);
    private IPaymentManagerService service;

    AuthFuture(PaymentManager owner, Activity activity) {
        this(owner, activity, null);
    }

    AuthFuture(PaymentManager owner, Activity activity, Callback<Bundle> callback) {
        super(new NeverCalledBundleCallable(owner));
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    protected abstract void doWork() throws RemoteException;

    protected IPaymentManagerService getService() {
        return service;
    }

    protected IAuthCallback getResponse() {
        return response;
    }

    final ResultProvider<Bundle> start() {
        Context context = owner.mContext;
        Intent intent = new Intent().setClassName(context.getPackageName(), SERVICE_CLASS);
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            setException(new IOException("the payment service is not available"));
        }
        return this;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = PaymentManagerServiceStub.asInterface(binder);
        try {
            doWork();
        } catch (RemoteException e) {
            setException(new IOException(e.getMessage()));
        } catch (RuntimeException e) {
            setException(e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        setException(new IOException("the payment service went away"));
    }

    final void onAnswer(Bundle result, PaymentServiceFailureException error) {
        if (error == null) {
            set(result);
        } else {
            setException(error);
        }
    }

    @Override
    protected void done() {
        try {
            owner.mContext.unbindService(this);
        } catch (IllegalArgumentException e) {
            // never bound
        }
        if (callback != null) {
            owner.mainHandler.post(new TaskCompletionRunnable(this));
        }
    }

    @Override
    public Bundle getResult() throws IOException, OperationCancelledException,
            AuthenticationFailureException, PaymentServiceFailureException {
        try {
            return get();
        } catch (InterruptedException e) {
            throw new OperationCancelledException("interrupted");
        } catch (CancellationException e) {
            throw new OperationCancelledException("cancelled");
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            if (cause instanceof PaymentServiceFailureException) {
                throw (PaymentServiceFailureException) cause;
            }
            if (cause instanceof AuthenticationFailureException) {
                throw (AuthenticationFailureException) cause;
            }
            throw new IOException(String.valueOf(cause));
        }
    }
}
