package miui.widget;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

/**
 * The check box of one sync item (an account and a provider authority), or of a setting such as
 * the master switch (no authority). While the device's automatic sync is off a sync item is in
 * one-time sync mode: a tap asks for one sync and leaves the box as it is; a setting's box toggles.
 * Its row is marked activated while the item syncs or waits to, and disabled while it has no SIM
 * or is being activated. Whether its last sync failed is kept with it.
 */
public class SyncStatePreference extends CheckBoxPreference {
    private Account mAccount;
    private String mAuthority;
    private boolean mActive;
    private boolean mPending;
    private boolean mFailed;
    private boolean mNoSim;
    private boolean mActivating;

    public SyncStatePreference(Context context) {
        super(context);
    }

    public SyncStatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncStatePreference(Context context, Account account, String authority) {
        super(context);
        mAccount = account;
        mAuthority = authority;
    }

    public Account getAccount() {
        return mAccount;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }

    public String getAuthority() {
        return mAuthority;
    }

    public void setAuthority(String authority) {
        mAuthority = authority;
    }

    public void setActive(boolean active) {
        mActive = active;
        notifyChanged();
    }

    public void setPending(boolean pending) {
        mPending = pending;
        notifyChanged();
    }

    public void setFailed(boolean failed) {
        mFailed = failed;
        notifyChanged();
    }

    public void setNoSim(boolean noSim) {
        mNoSim = noSim;
        notifyChanged();
    }

    public void setActivating(boolean activating) {
        mActivating = activating;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        view.setActivated(mActive || mPending);
        if (mNoSim || mActivating) {
            view.setEnabled(false);
        }
    }

    public boolean isOneTimeSyncMode() {
        return mAuthority != null && !ContentResolver.getMasterSyncAutomatically();
    }

    @Override
    protected void onClick() {
        if (!isOneTimeSyncMode()) {
            super.onClick();
        }
    }
}
