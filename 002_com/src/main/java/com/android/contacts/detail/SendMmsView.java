/*
 * Shows a messaging action icon that switches between online and offline drawings for one phone
 * number. setAddress normalizes the number, registers a receiver for status-result broadcasts and
 * binds the status service. The icon is refreshed from the service once it is bound, and again
 * whenever a matching broadcast arrives. Detaching from the window unregisters the receiver and
 * unbinds the service.
 */
package com.android.contacts.detail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.android.contacts.R;

import miui.mms.status.StatusService;
import normerio.miui.telephony.PhoneNumberUtils;

public class SendMmsView extends ImageView {
    private static final String TAG = "SendMmsView";
    
    private Context mContext;
    
    private String mAddress;
    
    /**
     * Set and cleared by MxServiceConnection; it stays null until the bind completes, and while it
     * is null setImageDrawable() does nothing.
     */
    StatusService mStatusService;
    
    private MxStatusReceiver mMxStatusReceiver;
    
    private ServiceConnection mConnection = new MxServiceConnection(this);
    
    public SendMmsView(Context context) {
        super(context);
        mContext = context;
    }
    
    public SendMmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    
    public void setAddress(String address) {
        // Dashes and blanks are stripped, so 555 12-34 is stored as 5551234; that form is what
        // MxStatusReceiver compares broadcast addresses against.
        mAddress = PhoneNumberUtils.removeDashesAndBlanks(address);
        setImageDrawable();
        // One receiver is reused across calls; only its address is updated.
        if (mMxStatusReceiver == null) {
            mMxStatusReceiver = new MxStatusReceiver(this, mAddress);
        } else {
            mMxStatusReceiver.setAddress(mAddress);
        }
        IntentFilter filter = new IntentFilter("com.android.mms.QUERY_MX_STATUS_RESULT");
        mContext.registerReceiver(mMxStatusReceiver, filter);
        Intent intent = new Intent("com.android.mms.QUERY_MX_STATUS");
        mContext.bindService(com.android.contacts.ContactsUtils.setIntentPackage(mContext, intent), mConnection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // setAddress registers and binds together, so both are released together here.
        if (mMxStatusReceiver != null) {
            mContext.unregisterReceiver(mMxStatusReceiver);
            mContext.unbindService(mConnection);
            // Nulling the receiver makes a second detach skip both releases.
            mMxStatusReceiver = null;
        }
    }
    
    final void setImageDrawable() {
        if (mStatusService != null) {
            // A remote failure is only logged, which leaves the current icon unchanged.
            try {
                boolean isOnline = mStatusService.isEnabled(mAddress);
                setImageDrawable(mContext, this, isOnline);
            } catch (RemoteException ex) {
                Log.d(TAG, "RemoteException:" + ex);
            }
        }
    }
    
    static void setImageDrawable(Context context, SendMmsView view, boolean isOnline) {
        Exception e = new Exception();
        Log.e("SendMmsView", "setImageDrawable isOnline :" + isOnline, e);
        // Only the online state sets a content description; the offline branch keeps whatever
        // description was set before.
        if (isOnline) {
            view.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_mms_online));
            view.setContentDescription(context.getResources().getString(R.string.mx_status_icon));
        } else {
            view.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_mms));
        }
    }
}
