/*
 * A settings row showing sync state for an account and authority: boolean fields set through the
 * setters decide, at bind time, whether the sync indicator, error indicator, status text and
 * summary are shown. Only setChecked calls notifyChanged, so setActive, setPending and setFailed
 * appear on the next bind.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixtavex.compat.android.preference.MiuiPreferenceCompat;

import com.xiaomi.xmsf.R;

import normerio.miui.util.ImageUtils;
import normerio.miui.widget.AnimatedImageView;

public final class TwoLevelSyncStatePreference extends Preference{
	/**
	 * checked picks between checkedTextRes and uncheckedTextRes for the status text; active and
	 * mIsPending drive the sync indicator, and failed drives the error indicator.
	 */
	private boolean active;
	private boolean checked;
    private boolean mIsPending;
    private boolean failed;
    /**
     * hasNotice replaces the summary text when true; it starts false.
     */
    private boolean hasNotice;
    private Account mAccount;
    private int checkedTextRes;
	private int uncheckedTextRes;
	private String mAuthority;

    /**
     * Both constructors set the same defaults and layout; this one passes null attributes.
     */
    public TwoLevelSyncStatePreference(Context context) {
        super(context, null);
        active = false;
        mIsPending = false;
        failed = false;
        hasNotice = false;
        checkedTextRes = 2131496537;
        uncheckedTextRes = 2131496538;
        initLayout();
    }

    public TwoLevelSyncStatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        active = false;
        mIsPending = false;
        failed = false;
        hasNotice = false;
        checkedTextRes = 2131496537;
        uncheckedTextRes = 2131496538;
        initLayout();
    }

    /**
     * Builds the preference in code and attaches it to the given manager before it is added
     * anywhere.
     */
    public static TwoLevelSyncStatePreference create(Context context, PreferenceManager preferenceManager) {
        TwoLevelSyncStatePreference preference = new TwoLevelSyncStatePreference(context);
        preference.onAttachedToHierarchy(preferenceManager);
        return preference;
    }
    
    private void initLayout() {
        setLayoutResource(0x7f03029a);
        setWidgetLayoutResource(0x7f0301d9);
        MiuiPreferenceCompat.setRightArrow(this, false);
    }
    
    protected void onBindView(View view) {
        boolean flag1 = true;
        super.onBindView(view);
        AnimatedImageView syncIndicator = (AnimatedImageView) view.findViewById(R.id.sync_indicator);
        View errorIndicator = view.findViewById(R.id.error_indicator);
        boolean flag;
        int visibility;
        boolean flag2;
        TextView txtStatus;
        // The sync indicator shows when active or pending but animates only when active; for
        // example, pending but not active gives a visible, still indicator.
        if(active || mIsPending) {
            flag = flag1;
        } else {
            flag = false;
        }
        if(flag) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        syncIndicator.setVisibility(visibility);
        syncIndicator.setAnimating(active);
        // flag1 ends true only when failed and no sync indicator is shown, so the error indicator
        // appears just for failed, idle rows; failed while pending stays hidden.
        if(!failed || flag) {
            flag1 = false;
        }
        if(flag1) {
            flag2 = true;
        } else {
            flag2 = false;
        }
        if(flag2) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        errorIndicator.setVisibility(visibility);
        txtStatus = (TextView)view.findViewById(R.id.sync_state);
        // visibility is reused here to hold a string resource id.
        if(checked) {
            visibility = checkedTextRes;
        } else {
            visibility = uncheckedTextRes;
        }
        txtStatus.setText(visibility);
        TextView summary = (TextView)view.findViewById(0x1020010);
        // With no notice, an empty summary hides the summary view; a non-empty one keeps the text
        // the base binding set.
        if(hasNotice) {
            summary.setText(getContext().getString(2131496542));
        } else if(TextUtils.isEmpty(getSummary())) {
            summary.setVisibility(View.GONE);
        }

        ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
        // The icon's enabled look follows the preference's own enabled state.
        ImageUtils.setEnable(icon, isEnabled());
    }
    
    public void setChecked(boolean flag) {
        checked = flag;
        notifyChanged();
    }
    
    public Account getAccount() {
        return mAccount;
    }
    
    public void setAccount(Account account) {
        mAccount = account;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPending(boolean mIsPending) {
        this.mIsPending = mIsPending;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

	public String getAuthority() {
		return mAuthority;
	}

	public void setAuthority(String mAuthority) {
		this.mAuthority = mAuthority;
	}
}
